/*
 * Checks the timeline tab: feedings saved on days of March 2020 are listed newest first, grouped
 * under a date row, each with its start time and the interval to the feeding before it. The rows
 * helper joins the texts and child counts of a row's date, events, start-time and interval views,
 * so one string captures the whole list. Interval mode comes from the "interval" preference set on
 * the settings screen: end2start by default, or start2start.
 */
package com.syvanix.app.ui;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.ViewIds;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.data.event.Event;
import com.syvanix.app.data.event.FeedingType;
import com.syvanix.app.mainscreen.MainActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** The timeline tab and the interval mode from the settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TimelineTest {
    private MainActivity activity;
    private RecyclerView list;

    /**
     * Starts startSec seconds after midnight of the given day and lasts seconds seconds; end time
     * and duration are both set from that length.
     */
    private static void save(FeedingType type, int day, int startSec, int seconds) {
        Event e = new Event();
        e.setType(type);
        e.setStartTime(new DateTime(2020, 3, day, 0, 0).plusSeconds(startSec).getMillis());
        e.setEndTime(e.getStartTime() + seconds * 1000L);
        e.setDuration(seconds * 1000L);
        Host.app().getCurrentBaby().getBaby().saveEvent(e);
    }

    /**
     * The extra idle step after the condition holds lets pending layout finish before rows are
     * read.
     */
    private static void await(BooleanSupplier done) {
        assertTrue(Host.await(done));
        Host.idle(1);
    }

    private void open() {
        Host.baby("Ann", 0, 3.5);
        activity = Host.main().get();
        ((ViewPager) activity.findViewById(ViewIds.pager)).setCurrentItem(1);
        Host.idle(1);
        list = activity.findViewById(ViewIds.recyclerView);
    }

    /**
     * Left breast 10 March 10:00 to 10:15, bottle 10 March 13:00 to 13:30, right breast 11 March
     * 09:00 to 09:20.
     */
    private void openWithThree() {
        open();
        save(FeedingType.LeftBreast, 10, 36000, 900);
        save(FeedingType.Bottle, 10, 46800, 1800);
        save(FeedingType.RightBreast, 11, 32400, 1200);
    }

    /**
     * A RecyclerView only keeps holders for laid-out positions, so this relies on the 2000dp-tall
     * screen to bind every row.
     */
    private View row(int i) {
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rows(int count) {
        await(() -> list.getAdapter().getItemCount() == count);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            for (int id : new int[]{ViewIds.dateView, ViewIds.eventsLayoutView, ViewIds.start_time, ViewIds.interval}) {
                View t = row(i).findViewById(id);
                if (t instanceof TextView) sb.append(((TextView) t).getText()).append('|');
                if (t instanceof ViewGroup) sb.append(((ViewGroup) t).getChildCount()).append('|');
            }
        }
        return sb.toString();
    }

    @Test
    public void groupsByDayWithIntervalsAddsAndDeletes() {
        openWithThree();
        // In end2start mode, 09:00 on the 11th minus the bottle's 13:30 end gives 19 hours, 30
        // min, and 13:00 minus 10:15 gives 2 hours, 45 min; the oldest feeding has no interval.
        assertEquals("Wednesday, 11 March|1|09:00|19 hours, 30 min|Tuesday, 10 March|2|13:00|2 hours, 45 min|10:00|", rows(12));
        // Delete only works once the row's more button has revealed it, so this first click opens
        // no dialog.
        row(7).findViewById(ViewIds.deleteView).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        row(7).findViewById(ViewIds.moreView).performClick();
        Host.idle(1);
        row(7).findViewById(ViewIds.deleteView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete this feeding?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        // With the bottle gone, the right breast's interval runs from the 10:15 end on the 10th:
        // 22 hours, 45 min.
        assertEquals("Wednesday, 11 March|1|09:00|22 hours, 45 min|Tuesday, 10 March|1|10:00|", rows(8));
        Cursor c = Host.app().getContentResolver().query(BabyContract.EventColumns.CONTENT_URI, null, "event_type = 'Bottle'", null, null);
        assertEquals(0, c.getCount());
        c.close();
        // The add button opens the save-feeding form, which starts with a 5 min duration.
        View fab = activity.findViewById(ViewIds.fabView);
        fab.performClick();
        Host.idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.saveFeedingView).getVisibility());
        assertEquals(View.GONE, fab.getVisibility());
        assertEquals("5 min", ((TextView) activity.findViewById(ViewIds.feedingDurationInputView)).getText().toString());
    }

    @Test
    public void emptyTimelineAndShortOverlappingOrTouchingIntervals() {
        open();
        await(() -> ((View) list.getParent()).findViewById(ViewIds.emptyView).getVisibility() == View.VISIBLE);
        // Food 07:50 to 08:00, left breast 08:00 to 08:10, bottle 08:10:30 to 08:20, right breast
        // 08:19 to 08:25.
        save(FeedingType.Food, 12, 28200, 600);
        save(FeedingType.LeftBreast, 12, 28800, 600);
        save(FeedingType.Bottle, 12, 29430, 570);
        save(FeedingType.RightBreast, 12, 29940, 360);
        // The right breast starts 60 s before the bottle ends and shows "1 second"; the bottle's
        // 30 s gap shows "30 seconds", the left breast touching the food's end shows "...", and
        // start times drop seconds (08:10:30 shows 08:10).
        assertEquals("Thursday, 12 March|4|08:19|1 second|08:10|30 seconds|08:00|...|07:50|", rows(14));
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(ViewIds.emptyView).getVisibility());
    }

    @Test
    public void settingsIntervalModeIsStoredAndFollowed() {
        openWithThree();
        // Waiting for the first load means the later rows call sees the list after the mode
        // change.
        rows(12);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(ViewIds.end2start, ((RadioGroup) settings.findViewById(ViewIds.interval)).getCheckedRadioButtonId());
        settings.findViewById(ViewIds.start2start).performClick();
        Host.idle(1);
        assertEquals("start2start", Host.app().getPreferences().getString("interval", null));
        // In start2start mode the intervals run start to start: 09:00 on the 11th minus 13:00
        // gives 20 hours, and 13:00 minus 10:00 gives 3 hours.
        assertEquals("Wednesday, 11 March|1|09:00|20 hours|Tuesday, 10 March|2|13:00|3 hours|10:00|", rows(12));
        // A fresh settings screen reads the stored choice back.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(ViewIds.start2start, ((RadioGroup) settings.findViewById(ViewIds.interval)).getCheckedRadioButtonId());
    }
}
