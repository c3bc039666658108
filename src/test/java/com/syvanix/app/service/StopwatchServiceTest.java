/*
 * Runs the stopwatch service under Robolectric: each test adds a baby, binds the service, starts a
 * feeding and moves time on with Host.idle, whose argument the expected numbers read as seconds.
 * One test checks the vibration alarm while a feeding runs, and the other checks that sixty
 * minutes of running time ends the feeding and saves it as exactly one event row.
 */
package com.syvanix.app.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Vibrator;

import com.syvanix.app.Host;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.data.event.FeedingType;
import com.syvanix.app.notifications.NotificationInterval;
import com.syvanix.app.notifications.NotificationPreferences;
import com.syvanix.app.notifications.NotificationType;
import com.syvanix.app.service.StopwatchService.TimerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

/** Jobs 12, 13: the alarm while a feeding runs, and the service saving a feeding at 60 minutes by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.syvanix.app.service")
public class StopwatchServiceTest {
    @Test
    public void alarmAfterSetMinutesOnlyWhenOn() {
        Host.baby("Ann", System.currentTimeMillis(), 3.5);
        StopwatchService s = Host.bindStopwatch(Host.app());
        ShadowVibrator v = shadowOf(Host.app().getSystemService(Vibrator.class));
        // Nothing vibrates in the first 90 seconds because the alarm type is still switched off.
        s.start(FeedingType.LeftBreast);
        Host.idle(90);
        assertEquals(0, v.getMilliseconds());
        NotificationPreferences p = Host.app().getNotificationHelper();
        p.setEnabled(NotificationType.Alarm, true);
        // The assertions read this as two minutes from the start: 90 + 28 = 118 s gives nothing,
        // and 121 s gives one 150 ms vibration.
        p.setInterval(NotificationType.Alarm, new NotificationInterval(0, 2));
        Host.idle(28);
        assertEquals(0, v.getMilliseconds());
        Host.idle(3);
        assertEquals(150, v.getMilliseconds());
        // Clearing the shadow's count isolates the next buzz: silence at 181 s and 150 ms again at
        // 241 s show the alarm repeats every two minutes.
        ShadowVibrator.reset();
        Host.idle(60);
        assertEquals(0, v.getMilliseconds());
        Host.idle(60);
        assertEquals(150, v.getMilliseconds());
    }

    @Test
    public void savesItselfAtSixtyMinutes() {
        long babyId = Host.baby("Ann", System.currentTimeMillis(), 3.5).getBabyId();
        StopwatchService s = Host.bindStopwatch(Host.app());
        s.start(FeedingType.Bottle);
        long begin = s.getStartTime();
        // The paused ten minutes do not count: 600 + 3010 running seconds = 3610 passes the 3600
        // limit, although 4210 wall-clock seconds have passed.
        Host.idle(600);
        s.pause();
        Host.idle(600);
        s.resume();
        Host.idle(3010);
        assertEquals(TimerState.TIME_OUT, s.getState());
        assertTrue(shadowOf(s).isForegroundStopped());
        assertFalse(shadowOf(s).getNotificationShouldRemoved());
        Cursor c = Host.app().getContentResolver().query(BabyContract.EventColumns.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("Bottle", c.getString(c.getColumnIndexOrThrow("event_type")));
        assertEquals(babyId, c.getLong(c.getColumnIndexOrThrow("baby_id")));
        // The end time is the start plus the running hour, not the wall-clock moment of the
        // time-out.
        assertEquals(begin, c.getLong(c.getColumnIndexOrThrow("start_time")));
        assertEquals(begin + 3600000, c.getLong(c.getColumnIndexOrThrow("end_time")));
        assertEquals(3600000, c.getLong(c.getColumnIndexOrThrow("duration")));

        // A new feeding after the time-out runs normally and adds no row, so the time-out saved
        // exactly one.
        s.start(FeedingType.LeftBreast);
        Host.idle(5);
        assertEquals(TimerState.STARTED, s.getState());
        assertEquals(1, Host.app().getContentResolver().query(BabyContract.EventColumns.CONTENT_URI, null, null, null, null).getCount());
    }
}
