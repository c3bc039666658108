// Stand-in for the Fabric start of crash reporting (not served): it keeps the application context,
// which the remote-config stand-in uses to read its defaults.
package f.a.a.a;

import android.content.Context;

public final class a_2 {
    private static Context context;

    private a_2() {
    }

    public static void a(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context context() {
        if (context == null) {
            throw new IllegalStateException("crash reporting not started with a context");
        }
        return context;
    }
}
