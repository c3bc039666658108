/*
 * Drives the first launch: with no stored baby the main screen starts the begin screen, and the
 * test passes the begin screen's result back to main by hand with receiveResult. createsBaby fills
 * the form and checks the stored row and the main header; backWithoutBabyCloses leaves without a
 * baby. Both tests send RESULT_CANCELED, so main staying open or closing follows from whether a
 * baby was stored, not from the result code.
 */
package com.syvanix.app.beginscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.ViewIds;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.mainscreen.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First launch: the begin screen creates the baby, or closing it closes the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
    /**
     * Kept as a field because the result has to reach this same instance.
     */
    private MainActivity main;
    /**
     * The begin screen's intent, needed again as the request that receiveResult answers.
     */
    private Intent intent;

    private BeginScreenActivity begin() {
        // No baby is stored yet, so main's setup is expected to start the begin screen.
        main = Host.main().get();
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(BeginScreenActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BeginScreenActivity.class, intent).setup().get();
    }

    /**
     * Reads every row of the baby table; callers close the cursor with try-with-resources.
     */
    private Cursor babies() {
        return Host.app().getContentResolver().query(BabyContract.BabyColumns.CONTENT_URI, null, null, null, null);
    }

    @Test
    public void createsBaby() {
        BeginScreenActivity begin = begin();
        TextView name = begin.findViewById(ViewIds.babyNameView);
        // A name made only of whitespace must keep Next disabled.
        name.setText(" ");
        assertFalse(begin.findViewById(ViewIds.nextButtonView).isEnabled());
        name.setText("Ann");
        begin.findViewById(ViewIds.babyBirthdayView).performClick();
        Host.idle(1);
        DatePickerDialog picker = (DatePickerDialog) begin.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The month argument is zero-based, so 1 selects February, matching month 2 in the
        // millisecond check below; day 29 exists only in a leap year.
        picker.onDayOfMonthSelected(2024, 1, 29);
        // notifyOnDateListener is what hands the selected date to the begin screen's listener.
        picker.notifyOnDateListener();
        begin.findViewById(ViewIds.nextButtonView).performClick();
        assertTrue(begin.isFinishing());
        // The cancel code is sent even after a successful form; main stays open because a baby now
        // exists.
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        Host.idle(1);
        assertFalse(main.isFinishing());
        try (Cursor c = babies()) {
            assertTrue(c.moveToFirst());
            assertEquals("Ann", c.getString(c.getColumnIndex("name")));
            // The stored birthday is midnight of the picked day in the default time zone, in
            // milliseconds.
            assertEquals(new DateTime(2024, 2, 29, 0, 0).getMillis(), c.getLong(c.getColumnIndex("birthday")));
        }
        // The main screen's header must show the new baby right after the result, with no restart.
        assertEquals("Ann", ((TextView) main.findViewById(ViewIds.baby_name)).getText().toString());
    }

    @Test
    public void backWithoutBabyCloses() {
        BeginScreenActivity begin = begin();
        // The first back press only shows a snackbar, so the screen keeps running.
        begin.onBackPressed();
        Host.idle(1);
        assertFalse(begin.isFinishing());
        // Confirming through the snackbar's action is what finishes the begin screen.
        begin.findViewById(ViewIds.snackbar_action).performClick();
        assertTrue(begin.isFinishing());
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null);
        // With no stored baby, the same cancel result closes main as well.
        assertTrue(main.isFinishing());
        try (Cursor c = babies()) {
            assertEquals(0, c.getCount());
        }
    }
}
