// Stand-in for Firebase Remote Config settings and their builder (not served).
package com.google.firebase.h;

public final class e_2 {
    final boolean developerMode;

    private e_2(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static final class a_2 {
        private boolean developerMode;

        public a_2 a(boolean enabled) {
            developerMode = enabled;
            return this;
        }

        public e_2 a() {
            return new e_2(developerMode);
        }
    }
}
