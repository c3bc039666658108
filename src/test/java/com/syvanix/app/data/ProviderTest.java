/*
 * Exercises the app's content provider only through ContentResolver, the same path the screens
 * use. The helpers save events through a Baby made by Host.baby and read them back as ids ordered
 * by start time. storesEventsAndBaby covers inserts, change notifications, reads, deletion and the
 * baby update. rejectsOperations covers unknown URIs, refused deletes and updates, and a primary
 * key clash.
 */
package com.syvanix.app.data;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.syvanix.app.Host;
import com.syvanix.app.data.baby.Baby;
import com.syvanix.app.data.event.Event;
import com.syvanix.app.data.event.FeedingType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content provider through the app's ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private final ContentResolver cr = Host.app().getContentResolver();
    private final Uri events = BabyContract.EventColumns.CONTENT_URI;
    private final Uri baby = BabyContract.BabyColumns.CONTENT_URI;

    /**
     * Every saved event lasts exactly 60000 ms, so a start of 5000 gives an end of 65000, as
     * checked below.
     */
    private Event save(Baby b, long start, FeedingType type) {
        Event e = new Event();
        e.setBabyId(b.getBabyId());
        e.setStartTime(start);
        e.setEndTime(start + 60000);
        e.setType(type);
        b.saveEvent(e);
        return e;
    }

    private long[] ids() {
        // Newest first: start_time descending puts the id of the later event ahead.
        try (Cursor c = cr.query(events, null, null, null, "start_time DESC")) {
            long[] r = new long[c.getCount()];
            // The index grows only while moveToNext finds a row, so r is filled exactly up to
            // getCount.
            for (int i = 0; c.moveToNext(); i++) r[i] = c.getLong(c.getColumnIndex("_id"));
            return r;
        }
    }

    @Test
    public void storesEventsAndBaby() {
        Baby b = Host.baby("Ann", 1000L, 3.5);
        int[] changes = {0};
        // Registered without descendants, so it counts only notifications for the events URI
        // itself, not for row URIs under it.
        cr.registerContentObserver(events, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean self) {
                changes[0]++;
            }
        });
        Event e1 = save(b, 5000L, FeedingType.Bottle);
        Event e2 = save(b, 9000L, FeedingType.LeftBreast);
        // Idling lets pending work on the main looper run before the count is read.
        Host.idle(1);
        // Two saves give two changes, so each save must notify the events URI exactly once.
        assertEquals(2, changes[0]);
        // e2 starts at 9000, after e1 at 5000, so it comes first in descending order.
        assertArrayEquals(new long[]{e2.getId(), e1.getId()}, ids());
        try (Cursor c = cr.query(events, null, "_id = ?", new String[]{"" + e1.getId()}, null)) {
            assertTrue(c.moveToFirst());
            Event read = Event.EventFactory.fromCursor(c);
            assertEquals(FeedingType.Bottle, read.getType());
            assertEquals(65000L, read.getEndTime());
            assertEquals(b.getBabyId(), read.getBabyId());
        }
        // After the delete only e1 remains, which also shows that no other row was removed.
        b.deleteEvent(e2);
        assertArrayEquals(new long[]{e1.getId()}, ids());
        b.setName("Bo");
        b.setWeight(4.25);
        b.update();
        // Reads the baby back from storage, so the checks see stored values rather than b's own
        // fields.
        Baby r = Baby.BabyFactory.findById(b.getBabyId());
        assertEquals("Bo", r.getName());
        // A delta of 0 demands exact equality; 4.25 is exactly representable as a double, so it
        // comes back unchanged.
        assertEquals(4.25, r.getWeight(), 0);
        // The birthday was not touched, so update must leave it as created.
        assertEquals(1000L, r.getBirthday());
    }

    @Test
    public void rejectsOperations() {
        // Same authority as the app's contract but with a path the provider does not match.
        Uri other = Uri.parse("content://com.syvanix.app.db/other");
        ContentValues v = new ContentValues();
        v.put("comment", "x");
        assertThrows(IllegalArgumentException.class, () -> cr.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> cr.insert(other, v));
        assertThrows(IllegalArgumentException.class, () -> cr.delete(other, null, null));
        // Even the known baby URI refuses delete.
        assertThrows(IllegalArgumentException.class, () -> cr.delete(baby, null, null));
        // Updates fail with a different exception from the other refused calls, for a known URI
        // and an unknown one alike.
        assertThrows(UnsupportedOperationException.class, () -> cr.update(events, v, null, null));
        assertThrows(UnsupportedOperationException.class, () -> cr.update(other, v, null, null));
        // Only comment is set; the insert is expected to succeed and give the row id 1 in this
        // fresh store.
        Uri row = cr.insert(events, v);
        assertEquals(events.buildUpon().appendPath("1").build(), row);
        v.put("_id", 1);
        // Reusing id 1 clashes with the row just inserted, so the insert throws SQLException and
        // the row count stays at 1.
        assertThrows(SQLException.class, () -> cr.insert(events, v));
        assertEquals(1, ids().length);
    }
}
