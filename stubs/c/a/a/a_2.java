// Stand-in for the rate-us prompt library's builder (not served). Its settings, as App.onCreate
// sets them:
//   c(boolean) debug: show whenever asked, ignoring every condition (App: false)
//   a(int)     launches (calls of a()) needed before a prompt (App: 5)
//   c(int)     days since install needed before a prompt (App: 2)
//   b(int)     days between reminders: days since the last prompt before another (App: 5)
//   a(boolean) never ask again once a positive button was tapped (App: true)
//   b(boolean) never ask again once the last prompt's negative button was tapped (App: false)
//   d(boolean) the dialog can be cancelled by back or a touch outside (App: true)
//   a(e_2[])   the prompts: the first is shown, a negative button moves on to the next
// a() records a launch (and on the first the install time) in the app's preferences "rate_prompt"
// and makes these the settings that b(activity), called from BaseActivity, checks and shows.
package c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

public final class a_2 {
    private static final String PREFS = "rate_prompt";
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static a_2 current;

    private final Context context;
    private boolean debug;
    private int launches;
    private int daysInstalled;
    private int daysBetween;
    private boolean stopOnPositive;
    private boolean stopOnLastNegative;
    private boolean cancelable;
    private e_2[] prompts;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public void c(boolean enabled) {
        debug = enabled;
    }

    public void a(int count) {
        launches = count;
    }

    public void c(int days) {
        daysInstalled = days;
    }

    public void b(int days) {
        daysBetween = days;
    }

    public void a(boolean enabled) {
        stopOnPositive = enabled;
    }

    public void b(boolean enabled) {
        stopOnLastNegative = enabled;
    }

    public void d(boolean enabled) {
        cancelable = enabled;
    }

    public void a(e_2[] list) {
        prompts = list;
    }

    public void a() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong("installed", prefs.getLong("installed", System.currentTimeMillis()))
                .putInt("launches", prefs.getInt("launches", 0) + 1)
                .apply();
        current = this;
    }

    public static boolean b(Activity activity) {
        a_2 settings = current;
        if (settings == null || settings.prompts == null || settings.prompts.length == 0) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (!settings.debug && (prefs.getBoolean("stopped", false)
                || prefs.getInt("launches", 0) < settings.launches
                || now - prefs.getLong("installed", now) < settings.daysInstalled * DAY
                || now - prefs.getLong("shown", now - settings.daysBetween * DAY) < settings.daysBetween * DAY)) {
            return false;
        }
        prefs.edit().putLong("shown", now).apply();
        settings.show(activity, 0);
        return true;
    }

    private void show(final Activity activity, final int index) {
        final e_2 prompt = prompts[index];
        prompt.a();
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setMessage(prompt.messageRes)
                .setCancelable(cancelable);
        if (prompt.titleRes != -1) {
            dialog.setTitle(prompt.titleRes);
        }
        if (prompt.positive != null) {
            dialog.setPositiveButton(prompt.positive.textRes, (d, which) -> {
                if (stopOnPositive) {
                    prefs.edit().putBoolean("stopped", true).apply();
                }
                if (prompt.positive.action != null) {
                    prompt.positive.action.run();
                }
            });
        }
        if (prompt.negative != null) {
            dialog.setNegativeButton(prompt.negative.textRes, (d, which) -> {
                if (prompt.negative.action != null) {
                    prompt.negative.action.run();
                }
                if (index + 1 < prompts.length) {
                    show(activity, index + 1);
                } else if (stopOnLastNegative) {
                    prefs.edit().putBoolean("stopped", true).apply();
                }
            });
        }
        dialog.show();
    }
}
