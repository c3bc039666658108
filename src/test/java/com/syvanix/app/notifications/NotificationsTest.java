/*
 * Tests the notifications screen, which shows one row per notification type with a switch, a
 * subtitle and a settings button, and the reminder that follows a saved feeding. Switches and
 * settings write the main SharedPreferences file, which the test reads back directly. Settings are
 * changed by setting picker views' values through reflection. The reminder test lets Robolectric's
 * alarm manager fire alarms once the looper clock passes them.
 */
package com.syvanix.app.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.ViewIds;

import android.arch.lifecycle.ViewModelProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** Notifications screen, its settings screens and the feeding reminder. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * The file the notification settings are written to, read here to check what each click
     * stored.
     */
    private final SharedPreferences prefs = Host.app().getSharedPreferences("main", Context.MODE_PRIVATE);

    @Before
    public void freshViewModelFactory() {
        // The library keeps one factory per process, holding the first test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /**
     * Rows are the container's children in order: index 0 is the alarm and index 1 the reminder,
     * as the title checks show.
     */
    private static View row(Activity a, int i) {
        return ((ViewGroup) a.findViewById(ViewIds.notificationsContainerView)).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void pick(Activity a, int id, int value) {
        // Calls setValueInternal on the view by reflection with true as its second argument; the
        // message checks after each call show the screen reacted to the new value.
        ReflectionHelpers.callInstanceMethod(a.findViewById(id), "setValueInternal", from(int.class, value), from(boolean.class, true));
    }

    @Test
    public void rowsSwitchesAndSettings() {
        Activity a = Robolectric.setupActivity(NotificationsActivity.class);
        Host.idle(1);
        // One row per notification type, with the alarm first.
        assertEquals(2, ((ViewGroup) a.findViewById(ViewIds.notificationsContainerView)).getChildCount());
        assertEquals("Feeding alarm", text(row(a, 0), ViewIds.titleView));
        assertEquals("Rings every 1 minute during a feeding", text(row(a, 0), ViewIds.subtitleView));
        assertEquals("Feeding reminder", text(row(a, 1), ViewIds.titleView));
        assertEquals("Reminds you 1 minute after a feeding", text(row(a, 1), ViewIds.subtitleView));

        // The reminder is switched on once, while the alarm switch is clicked twice and ends in
        // its starting state.
        row(a, 1).findViewById(ViewIds.switcherView).performClick();
        row(a, 0).findViewById(ViewIds.switcherView).performClick();
        row(a, 0).findViewById(ViewIds.switcherView).performClick();
        // Each getBoolean default is the opposite of the expected value, so the checks pass only
        // if the key was really written.
        assertTrue(prefs.getBoolean("notifications_notification_enabled", false));
        assertFalse(prefs.getBoolean("notifications_alarm_enabled", true));

        row(a, 0).findViewById(ViewIds.settingsView).performClick();
        Host.idle(1);
        // Value 3 on the first picker is expected to mean a 15-minute alarm interval, per the
        // message below.
        pick(a, ViewIds.hourPickerView, 3);
        assertEquals("The alarm rings every 15 minutes during a feeding", text(a.getWindow().getDecorView(), ViewIds.messageView));
        // Only Finish stores the interval, and the row's subtitle is then refreshed from it.
        a.findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(1);
        assertEquals(15, prefs.getInt("notifications_alarm_minutes", 0));
        assertEquals("Rings every 15 minutes during a feeding", text(row(a, 0), ViewIds.subtitleView));

        row(a, 1).findViewById(ViewIds.settingsView).performClick();
        Host.idle(1);
        pick(a, ViewIds.hourPickerView, 1);
        // Hour value 1 and minute value 6 are expected to give 1 hour 30 minutes, stored under
        // separate hours and minutes keys.
        pick(a, ViewIds.minutePickerView, 6);
        assertEquals("The reminder comes 1 hour 30 minutes after a feeding", text(a.getWindow().getDecorView(), ViewIds.messageView));
        a.findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(1);
        assertEquals(1, prefs.getInt("notifications_notification_hours", 0));
        assertEquals(30, prefs.getInt("notifications_notification_minutes", 0));
        assertEquals("Reminds you 1 hour 30 minutes after a feeding", text(row(a, 1), ViewIds.subtitleView));
    }

    @Test
    public void discardKeepsSwitchState() {
        ActivityController<NotificationsActivity> c = Robolectric.buildActivity(NotificationsActivity.class).setup();
        Activity a = c.get();
        Host.idle(1);
        // The switch is turned on before settings are opened, so the test can show that discarding
        // leaves it alone.
        row(a, 1).findViewById(ViewIds.switcherView).performClick();
        row(a, 1).findViewById(ViewIds.settingsView).performClick();
        Host.idle(1);
        pick(a, ViewIds.minutePickerView, 2);
        // Discarding must write no minutes key at all and keep the switch on.
        a.findViewById(ViewIds.discardButtonView).performClick();
        Host.idle(1);
        assertFalse(prefs.contains("notifications_notification_minutes"));
        assertTrue(((CompoundButton) row(a, 1).findViewById(ViewIds.switcherView)).isChecked());
        // recreate destroys and rebuilds the activity, so the rows below come from stored
        // preferences, not from the old views.
        a = c.recreate().get();
        Host.idle(1);
        assertEquals(2, ((ViewGroup) a.findViewById(ViewIds.notificationsContainerView)).getChildCount());
        // The alarm was never touched and stays off; the reminder stays on with the 1-minute
        // default, since the discarded change was never saved.
        assertFalse(((CompoundButton) row(a, 0).findViewById(ViewIds.switcherView)).isChecked());
        assertTrue(((CompoundButton) row(a, 1).findViewById(ViewIds.switcherView)).isChecked());
        assertEquals("Reminds you 1 minute after a feeding", text(row(a, 1), ViewIds.subtitleView));
    }

    /**
     * Saves a feeding through the FAB and the save panel's Finish button, idling after each click.
     */
    private static void save(Activity a) {
        a.findViewById(ViewIds.fabView).performClick();
        Host.idle(1);
        a.findViewById(ViewIds.saveFeedingView).findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(1);
    }

    @Test
    public void reminderAfterSavedFeeding() {
        // With auto schedule on, an alarm fires once the looper clock passes its trigger time, so
        // Host.idle can make the reminder arrive.
        ShadowAlarmManager.setAutoSchedule(true);
        Host.baby("Ann", System.currentTimeMillis(), 3.5);
        Activity a = Host.main().get();
        ShadowAlarmManager am = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        save(a);
        // The reminder is off by default, so this save schedules nothing.
        assertEquals(0, am.getScheduledAlarms().size());
        NotificationPreferences n = Host.app().getNotificationHelper();
        n.setEnabled(NotificationType.Notification, true);
        n.setInterval(NotificationType.Notification, new NotificationInterval(1, 30));
        // With the reminder on at 1 hour 30 minutes, the next save schedules exactly one alarm.
        save(a);
        assertEquals(1, am.getScheduledAlarms().size());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // 90 minutes is 5400 s; save already idled 1 s after the Finish click, so 5397 more brings
        // the clock to 5398 s, and nothing is due yet.
        Host.idle(5397);
        assertEquals(0, nm.getActiveNotifications().length);
        // Two more seconds reach 5400 s after the click, so the reminder must now be posted with
        // the interval in its text.
        Host.idle(2);
        assertEquals("It has been 1 hour 30 minutes since the last feeding",
                shadowOf(nm).getNotification(0).extras.getString("android.text"));
    }
}
