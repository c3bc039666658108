/*
 * Runs feedings through the main screen and the bound StopwatchService. A click on a type in the
 * Actions tab starts a feeding, the feeding panel shows the running timer, and finishing opens the
 * save panel, which writes one row to the events table. All timing comes from Host.idle moving the
 * looper clock, so every displayed time follows from the seconds idled. Helpers click inside a
 * panel, set the duration through its dialog, set times through the picker fragment and read
 * stored rows.
 */
package com.syvanix.app.mainscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.ViewIds;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.data.event.FeedingType;
import com.syvanix.app.service.StopwatchService;
import com.syvanix.app.service.StopwatchService.TimerState;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3, 4, 5: a feeding started from the Actions tab, its panel, and the save panel; the 60-minute end with the screen open. */
@RunWith(RobolectricTestRunner.class)
public class FeedingTest {
    /**
     * The screen under test; start sets it, and startFromActionsTab replaces it with a second
     * instance.
     */
    private MainActivity a;

    /**
     * A baby is stored first, because without one main opens the begin screen instead.
     */
    private MainActivity start(int type) {
        Host.baby("Ann", System.currentTimeMillis(), 3.5);
        a = Host.main().get();
        a.findViewById(ViewIds.actions_view).findViewById(type).performClick();
        return a;
    }

    /**
     * Looks the view up inside the given panel, clicks it and idles, then returns it so its
     * selected state can be checked.
     */
    private View click(int panel, int id, long seconds) {
        View v = a.findViewById(panel).findViewById(id);
        v.performClick();
        Host.idle(seconds);
        return v;
    }

    private String text(int panel, int id) {
        return ((TextView) a.findViewById(panel).findViewById(id)).getText().toString();
    }

    private void pick(String minutes) {
        // Opening the duration field shows a dialog with one value field; the minutes are typed
        // there and confirmed with the positive button.
        click(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView, 1);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(ViewIds.value)).setText(minutes);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(1);
    }

    /** Opens the save panel for the one stored feeding through its timeline row. */
    private void openEdit() {
        // moreView reveals editView, so the two clicks must come in this order, with idling in
        // between.
        a.findViewById(ViewIds.moreView).performClick();
        Host.idle(1);
        a.findViewById(ViewIds.editView).performClick();
        Host.idle(1);
    }

    private void time(int id, int hour, int minute) {
        click(ViewIds.saveFeedingView, id, 1);
        // The picker is a fragment on the platform FragmentManager under the tag TimePicker.
        TimePickerDialog t = (TimePickerDialog) a.getFragmentManager().findFragmentByTag("TimePicker");
        // Calls the screen's listener directly with seconds 0, then dismisses the fragment; the
        // stored times below show whole minutes.
        t.getOnTimeSetListener().onTimeSet(t, hour, minute, 0);
        t.dismiss();
        Host.idle(1);
    }

    private String day(Cursor c, String name) {
        // Formats a stored millisecond column in the default time zone for comparing full dates
        // and times.
        return new DateTime(col(c, name)).toString("yyyy-MM-dd HH:mm:ss");
    }

    private Cursor events() {
        // These tests hold at most one event, so the first row is the one being checked;
        // moveToFirst lets callers read columns at once.
        Cursor c = a.getContentResolver().query(BabyContract.EventColumns.CONTENT_URI, null, null, null, null);
        c.moveToFirst();
        return c;
    }

    private long col(Cursor c, String name) {
        // getColumnIndexOrThrow fails on a missing column instead of quietly returning -1.
        return c.getLong(c.getColumnIndexOrThrow(name));
    }

    @Test
    public void startFromActionsTab() {
        // type2View is the right breast, as the label and getBreast checks confirm.
        start(ViewIds.type2View);
        Host.idle(3);
        StopwatchService s = Host.app().getStopwatchService();
        assertEquals(TimerState.STARTED, s.getState());
        assertEquals(FeedingType.RightBreast, s.getBreast());
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.feedingView).getVisibility());
        assertEquals("Feeding from the right breast", text(ViewIds.feedingView, ViewIds.feedingLabelView));
        // Three seconds idled after the click show as 00:02, one second under the idled time.
        assertEquals("00:02", text(ViewIds.feedingView, ViewIds.feedingTimerView));
        // Sixty more seconds move the display from 00:02 to 01:02, so the timer follows the looper
        // clock one for one.
        Host.idle(60);
        assertEquals("01:02", text(ViewIds.feedingView, ViewIds.feedingTimerView));
        Notification n = shadowOf(s).getLastForegroundNotification();
        // The foreground notification's title gives the same elapsed time in words.
        assertEquals("Feeding: 1 minute 2 seconds", n.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification is expected to open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // A second MainActivity, with no new feeding started, must pick up the running feeding
        // from the service and keep counting.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.idle(2);
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.feedingView).getVisibility());
        assertEquals("Feeding from the right breast", text(ViewIds.feedingView, ViewIds.feedingLabelView));
        assertEquals("01:05", text(ViewIds.feedingView, ViewIds.feedingTimerView));
    }

    @Test
    public void pauseResumeFinishDiscard() {
        // type1View is the type whose label the save panel shows as selected below.
        start(ViewIds.type1View);
        Host.idle(60);
        StopwatchService s = Host.app().getStopwatchService();
        long begin = s.getStartTime();
        // Pausing and then idling 600 s: the paused state must hold and the button shows as
        // selected.
        View p = click(ViewIds.feedingView, ViewIds.pauseResumeView, 600);
        assertEquals(TimerState.PAUSED, s.getState());
        assertTrue(p.isSelected());
        // As in startFromActionsTab, 60 s of running reads one second lower, 00:59, and the
        // display stays there through the pause.
        assertEquals("00:59", text(ViewIds.feedingView, ViewIds.feedingTimerView));
        click(ViewIds.feedingView, ViewIds.pauseResumeView, 65);
        assertEquals(TimerState.STARTED, s.getState());
        assertFalse(p.isSelected());
        assertEquals("02:03", text(ViewIds.feedingView, ViewIds.feedingTimerView));
        click(ViewIds.feedingView, ViewIds.finishButtonView, 1);
        assertEquals(TimerState.IDLE, s.getState());
        assertEquals(View.GONE, a.findViewById(ViewIds.feedingView).getVisibility());
        View save = a.findViewById(ViewIds.saveFeedingView);
        assertEquals(View.VISIBLE, save.getVisibility());
        // Alpha marks the type the save panel has selected: 1 for the type fed, 0 for the others.
        assertEquals(1f, save.findViewById(ViewIds.type1LabelView).getAlpha(), 0);
        assertEquals(0f, save.findViewById(ViewIds.type2LabelView).getAlpha(), 0);
        // The begin field shows the service's start time, and the duration shows about 2 min of
        // running as 2 min; counting the 600 s pause would have given about 12.
        assertEquals(new DateTime(begin).toString("HH:mm"), text(ViewIds.saveFeedingView, ViewIds.feedingBeginView));
        assertEquals("2 min", text(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView));
        // Discarding closes the panel, and the events check at the end shows nothing was stored.
        click(ViewIds.saveFeedingView, ViewIds.discardButtonView, 1);
        assertEquals(View.GONE, save.getVisibility());

        // A second feeding, this time thrown away from the running panel.
        a.findViewById(ViewIds.actions_view).findViewById(ViewIds.type3View).performClick();
        Host.idle(5);
        click(ViewIds.feedingView, ViewIds.discardButtonView, 1);
        assertEquals(TimerState.IDLE, s.getState());
        // Discarding resets the elapsed time to zero and ends the service's foreground state.
        assertEquals(0, s.getElapsedMillis());
        assertEquals(View.GONE, a.findViewById(ViewIds.feedingView).getVisibility());
        assertTrue(shadowOf(s).isForegroundStopped());
        // Neither the discarded save panel nor the discarded feeding wrote a row.
        assertEquals(0, events().getCount());
    }

    @Test
    public void sixtyMinutesWithScreenOpensSavePanel() {
        start(ViewIds.type4View);
        // 3601 s passes the 60-minute mark, where the feeding is expected to stop by itself and
        // open the save panel while the screen is open.
        Host.idle(3601);
        assertEquals(View.VISIBLE, a.findViewById(ViewIds.saveFeedingView).getVisibility());
        assertEquals("60 min", text(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView));
        // Reaching the limit stores nothing; the row appears only when Finish is pressed.
        assertEquals(0, events().getCount());
        assertEquals(View.GONE, a.findViewById(ViewIds.feedingView).getVisibility());
        click(ViewIds.saveFeedingView, ViewIds.finishButtonView, 1);
        assertEquals(1, events().getCount());
    }

    @Test
    public void saveNewAndEdited() {
        start(ViewIds.type3View);
        Host.idle(120);
        long begin = Host.app().getStopwatchService().getStartTime();
        click(ViewIds.feedingView, ViewIds.finishButtonView, 1);
        // 15 minutes sets the end to begin plus 900000 ms, that is 15 × 60000.
        pick("15");
        // An empty entry must leave the 15 minutes in place.
        pick("");
        ((TextView) a.findViewById(ViewIds.notesInputView)).setText("sleepy");
        assertEquals(new DateTime(begin + 900000).toString("HH:mm"), text(ViewIds.saveFeedingView, ViewIds.feedingEndView));
        assertEquals("15 min", text(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView));
        click(ViewIds.saveFeedingView, ViewIds.finishButtonView, 1);
        Cursor c = events();
        assertEquals(1, c.getCount());
        // type3View is stored as Bottle in the event_type column.
        assertEquals("Bottle", c.getString(c.getColumnIndexOrThrow("event_type")));
        assertEquals(begin, col(c, "start_time"));
        assertEquals(begin + 900000, col(c, "end_time"));
        // The stored duration is end minus start: 900000 ms for 15 minutes.
        assertEquals(900000, col(c, "duration"));
        assertEquals("sleepy", c.getString(c.getColumnIndexOrThrow("comment")));

        // Editing the stored feeding must prefill the panel with its duration and notes.
        openEdit();
        assertEquals("15 min", text(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView));
        assertEquals("sleepy", text(ViewIds.saveFeedingView, ViewIds.notesInputView));
        pick("20");
        click(ViewIds.saveFeedingView, ViewIds.finishButtonView, 1);
        c = events();
        // Still one row, so saving an edit updates the feeding rather than adding another.
        assertEquals(1, c.getCount());
        // The begin stays and only the end moves: 20 × 60000 = 1200000 ms.
        assertEquals(begin + 1200000, col(c, "end_time"));
        assertEquals(1200000, col(c, "duration"));
        assertEquals("sleepy", c.getString(c.getColumnIndexOrThrow("comment")));

        openEdit();
        click(ViewIds.saveFeedingView, ViewIds.feedingDateView, 1);
        DatePickerDialog date = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month is zero-based, so 2 selects March, as the -03- in the stored dates shows;
        // notifyOnDateListener hands the date to the panel.
        date.onDayOfMonthSelected(2024, 2, 5);
        date.notifyOnDateListener();
        // 9:00 to 9:25 on the chosen day gives 25 minutes, stored as 1500000 ms.
        time(ViewIds.feedingBeginView, 9, 0);
        time(ViewIds.feedingEndView, 9, 25);
        assertEquals("25 min", text(ViewIds.saveFeedingView, ViewIds.feedingDurationInputView));
        click(ViewIds.saveFeedingView, ViewIds.finishButtonView, 1);
        c = events();
        assertEquals("2024-03-05 09:00:00", day(c, "start_time"));
        assertEquals("2024-03-05 09:25:00", day(c, "end_time"));
        assertEquals(1500000, col(c, "duration"));
        // A new save panel opened from the FAB must not carry over the edited feeding's notes.
        a.findViewById(ViewIds.fabView).performClick();
        Host.idle(1);
        assertEquals("", text(ViewIds.saveFeedingView, ViewIds.notesInputView));
    }
}
