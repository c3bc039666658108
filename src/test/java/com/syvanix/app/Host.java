package com.syvanix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.syvanix.app.service.StopwatchService;

import org.robolectric.Robolectric;

/**
 * The host's part that Robolectric leaves out: Android creates the bound StopwatchService and hands
 * its binder to the app's binding; Robolectric answers bindService with no binder.
 */
public final class Host {
    private Host() {
    }

    public static StopwatchService bindStopwatch(Application app) {
        Intent intent = new Intent(app, StopwatchService.class);
        StopwatchService service = Robolectric.buildService(StopwatchService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, StopwatchService.class), service.onBind(intent));
        return service;
    }
}
