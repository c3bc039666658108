// Stand-in for the Fabric start of crash reporting (not served): it keeps the application context,
// which the remote-config stand-in uses to read its defaults.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Context context;

    private Fabric() {
    }

    public static void with(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("crash reporting not started with a context");
        }
        return context;
    }
}
