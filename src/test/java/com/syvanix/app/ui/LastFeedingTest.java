/*
 * Checks the last-feeding panel on the Actions tab. Events are saved at offsets in seconds before
 * now, and the shows helper waits until a view's visible text matches, with null standing for a
 * hidden view.
 */
package com.syvanix.app.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.ViewIds;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.data.event.Event;
import com.syvanix.app.data.event.FeedingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Objects;

/** The last-feeding panel on the Actions tab. */
@RunWith(RobolectricTestRunner.class)
public class LastFeedingTest {
    private static final String EMPTY = "No feedings yet. Tap a button below to start one.";
    private View panel;

    private static void save(FeedingType type, long startAgo, long endAgo) {
        long now = System.currentTimeMillis();
        Event e = new Event();
        e.setType(type);
        e.setStartTime(now - startAgo * 1000);
        e.setEndTime(now - endAgo * 1000);
        Host.app().getCurrentBaby().getBaby().saveEvent(e);
    }

    private String shown(int id) {
        TextView v = panel.findViewById(id);
        // Returning null for a hidden view lets shows(id, null) assert that the view is not
        // visible.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private void shows(int id, String want) {
        Host.await(() -> Objects.equals(shown(id), want));
        // Host.await's result is not checked, so this assertion reports the actual text when
        // waiting gives up.
        assertEquals(want, shown(id));
    }

    private void open() {
        Host.baby("Ann", 0, 3.5);
        panel = Host.main().get().findViewById(ViewIds.last_feeding_panel);
    }

    @Test
    public void showsNewestFeedingOrEmptyText() {
        open();
        shows(ViewIds.emptyView, EMPTY);
        save(FeedingType.Food, 9000, 600);
        shows(ViewIds.lastTimeView, "Food: 10 min ago");
        // Bottle started later (4000 s ago against 9000 s), so it is the newest even though Food
        // ended more recently; the label counts from the end: 3900 s = 1 hour, 5 min.
        save(FeedingType.Bottle, 4000, 3900);
        shows(ViewIds.lastTimeView, "Bottle: 1 hour, 5 min ago");
        shows(ViewIds.emptyView, null);
    }

    @Test
    public void daysJustNowFutureAndCleared() {
        open();
        // Ended 183600 s = 51 hours ago, which shows whole days only.
        save(FeedingType.Bottle, 200000, 183600);
        shows(ViewIds.lastTimeView, "Bottle: 2 days ago");
        // Ended 20 s ago, under a minute, so it shows "just now".
        save(FeedingType.RightBreast, 600, 20);
        shows(ViewIds.lastTimeView, "Right breast: just now");
        // Ends 630 s in the future; 10.5 minutes shows as minus 10 minutes.
        save(FeedingType.Food, 60, -630);
        shows(ViewIds.lastTimeView, "Food: −10 min ago");
        Host.app().getContentResolver().delete(BabyContract.EventColumns.CONTENT_URI, null, null);
        shows(ViewIds.emptyView, EMPTY);
        shows(ViewIds.lastTimeView, null);
    }
}
