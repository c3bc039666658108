/*
 * Application-wide setup and shared state for the app. onCreate stores the singleton, opens the
 * "main" preferences, and creates the analytics tracker, notification preferences and the
 * current-baby holder. It then starts a remote config fetch and uses the rollout percentage to
 * pick which set of rating prompts goes to the c.a.a.a_2 builder. Later, bindStopwatchService
 * binds StopwatchService, and the ServiceConnection stores the bound instance and the connected
 * flag. Every getter returns null until onCreate has run, and getStopwatchService also returns
 * null until the first connection arrives.
 */
package com.syvanix.app;

import android.support.multidex.MultiDexApplication;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.syvanix.app.analytics.AnalyticsTracker;
import com.syvanix.app.analytics.FirebaseAnalyticsTracker;
import com.syvanix.app.data.baby.CurrentBaby;
import com.syvanix.app.notifications.NotificationPreferences;
import com.syvanix.app.rating.RateDialogs;
import com.syvanix.app.service.StopwatchService;

import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();

    /**
     * Assigned only in onCreate, so getInstance returns null if it is called before the
     * application object is created.
     */
    private static App instance;

    private CurrentBaby currentBaby;
    private SharedPreferences preferences;
    private NotificationPreferences notificationHelper;

    private AnalyticsTracker analytics;

    private StopwatchService stopwatchService;

    /**
     * Set only by the connection callbacks. After a disconnect, stopwatchService still holds the
     * old instance, so callers should check this flag rather than testing for null.
     */
    public boolean connected;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If the binder is not a LocalBinder, the cast throws and the exception is logged.
                // connected then stays false, so a later bindStopwatchService call tries to bind
                // again.
                StopwatchService.LocalBinder binder = (StopwatchService.LocalBinder) service;
                stopwatchService = binder.getService();
                connected = true;
            } catch (Exception ex) {
                com.crashlytics.android.Crashlytics.logException(ex);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
        }
    };

    public static App getInstance() {
        return instance;
    }

    private void updateRemoteConfig() {
        Log.d(TAG, "updating remote configuration...");
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);

        remoteConfig.setConfigSettings(configSettings.build());
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // One hour, which is 3600 seconds. A cached fetch younger than that is reused instead of
        // going to the network.
        final long cacheExpiration = TimeUnit.HOURS.toSeconds(1);
        // The fetch completes asynchronously and activateFetched runs only on success. The
        // getDouble call in onCreate therefore reads values activated by an earlier run, or the
        // XML defaults, but not this fetch.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "activate new remote config");
                    remoteConfig.activateFetched();
                } else {
                    Log.d(TAG, "failed to update remote config");
                }
            }
        });
    }

    public CurrentBaby getCurrentBaby() {
        return currentBaby;
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public StopwatchService getStopwatchService() {
        return stopwatchService;
    }

    public NotificationPreferences getNotificationHelper() {
        return notificationHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        android.support.v7.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        instance = this;
        // Created before NotificationPreferences because that object receives this same
        // preferences instance.
        preferences = getSharedPreferences("main", MODE_PRIVATE);
        analytics = new FirebaseAnalyticsTracker(getApplicationContext());
        notificationHelper = new NotificationPreferences(getApplicationContext(), preferences);
        io.fabric.sdk.android.Fabric.with(this);
        currentBaby = new CurrentBaby();

        // Detailed prompts are the fallback when the remote config block below throws.
        c.a.a.e_2[] prompts = RateDialogs.detailedPrompts;
        try {
            updateRemoteConfig();
            // Choose the rate dialog variant by the remotely configured rollout percentage
            double ratePopupRollout = FirebaseRemoteConfig.getInstance().getDouble("new_rateUsDialog_rollout");
            // The config value is a percentage, so a rollout of 25 gives 0.25. Math.random returns
            // a value in [0, 1), so about a quarter of launches get the detailed prompts. A value
            // of 100 always picks them, and any negative value always picks the simple ones.
            double percentage = ratePopupRollout / 100.0;
            if (Math.random() <= percentage) {
                prompts = RateDialogs.detailedPrompts;
            } else {
                prompts = RateDialogs.simplePrompts;
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to update remote configuration");
        }

        c.a.a.a_2 builder = c.a.a.a_2.a(this);
        builder.c(false);
        builder.c(2);
        builder.a(true);
        builder.d(true);
        builder.a(5);
        builder.b(5);
        builder.b(false);
        builder.a(prompts);
        builder.a();
    }

    public AnalyticsTracker getAnalytics() {
        return analytics;
    }

    /**
     * bindService is called on the application itself, and the given context only builds the
     * Intent. connected stays false until the callback fires, so two calls made before then both
     * issue a bind.
     */
    public void bindStopwatchService(Context context) {
        if (!connected) {
            Intent intent = new Intent(context, StopwatchService.class);
            bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }
}
