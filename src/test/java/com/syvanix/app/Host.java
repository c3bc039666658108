/*
 * Shared Robolectric test steps built on the app instance. bindStopwatch has to run before an
 * activity binds the stopwatch, and main keeps that order. idle and await advance the paused main
 * looper so that posted tasks and timer ticks run.
 */
package com.syvanix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syvanix.app.data.baby.Baby;
import com.syvanix.app.mainscreen.MainActivity;
import com.syvanix.app.service.StopwatchService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out: Android creates the bound StopwatchService and hands
 * its binder to the app's binding; Robolectric answers bindService with no binder. Also the few
 * steps the tests share.
 */
public final class Host {
    private Host() {
    }

    public static StopwatchService bindStopwatch(Application app) {
        Intent intent = new Intent(app, StopwatchService.class);
        // create() runs the service's onCreate, so the binder handed out below belongs to a set-up
        // instance.
        StopwatchService service = Robolectric.buildService(StopwatchService.class, intent).create().get();
        // Registers that binder as the answer to bindService for this exact intent, so the app's
        // connection gets the same service object this method returns.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, StopwatchService.class), service.onBind(intent));
        return service;
    }

    public static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Stores a baby as the begin screen does. */
    public static Baby baby(String name, long birthday, double weight) {
        return app().getCurrentBaby().createBaby(name, birthday, weight);
    }

    /** Starts the main screen with its service bound, as the launcher does. */
    public static ActivityController<MainActivity> main() {
        // The binder is registered before setup, so it is already in place for any bind the
        // activity makes while it starts.
        bindStopwatch(app());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // One second of looper time lets work posted during setup run before a test reads the
        // screen.
        idle(1);
        return controller;
    }

    public static void idle(long seconds) {
        // Moves the paused main looper's clock forward by the given seconds and runs every task
        // due in that span; zero runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs the main looper until done holds (loaders work on threads of their own), 20 s at most. */
    public static boolean await(BooleanSupplier done) {
        // The limit is wall-clock time, 20 s in nanoseconds, because idle(0) never moves the
        // looper clock.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            idle(0);
        }
        // Checks once more after the loop, so a condition met just as the time ran out still
        // returns true.
        return done.getAsBoolean();
    }
}
