/*
 * Checks the main screen's baby header and the baby editor. Each test sets the unit system and
 * creates a baby through start, then reads header and editor texts, drives the weight dialog, date
 * picker and camera through Robolectric shadows, and checks the stored baby row through the
 * content resolver. The tests show that weight is always stored in kilograms and shown in the
 * chosen unit, and that edits and photos reach the database only when the editor's finish button
 * is pressed.
 */
package com.syvanix.app.ui.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvanix.app.Host;
import com.syvanix.app.R;
import com.syvanix.app.ViewIds;
import com.syvanix.app.data.BabyContract;
import com.syvanix.app.data.baby.UnitSystem;
import com.syvanix.app.mainscreen.MainActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** The main screen's baby header and the baby editor. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoTest {
    private MainActivity main;

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private MainActivity start(UnitSystem unit, long birthday) {
        // The unit system is set before the baby is created, so the header formats her weight in
        // it from the start.
        Host.app().getCurrentBaby().setUnitSystem(unit);
        Host.baby("Ann", birthday, 3.5);
        return main = Host.main().get();
    }

    @Test
    public void header() {
        DateTime now = DateTime.now();
        // The birthday falls on the 1st of the month one year and two months back, so the leftover
        // days are today's day of month minus one; on the 15th this gives "1 year, 2 months, 14
        // days".
        View v = start(UnitSystem.Imperial, now.minusYears(1).minusMonths(2).withDayOfMonth(1).getMillis())
                .findViewById(ViewIds.baby_info_view);
        int days = now.getDayOfMonth() - 1;
        assertEquals("Ann", text(v, ViewIds.baby_name));
        // 3.5 kg × 2.20462 = 7.716, shown as 7.72 lbs.
        assertEquals("7.72 lbs", text(v, ViewIds.weight));
        assertEquals("1 year, 2 months" + (days > 0 ? ", " + main.getResources().getQuantityString(R.plurals.days, days, days) : ""),
                text(v, ViewIds.age));
        Host.app().getCurrentBaby().setUnitSystem(UnitSystem.Metric);
        // The same header view follows the new current baby; born now, she shows "Newborn".
        Host.baby("Bo", System.currentTimeMillis(), 4);
        assertEquals("Bo", text(v, ViewIds.baby_name));
        assertEquals("4.00 kg", text(v, ViewIds.weight));
        assertEquals("Newborn", text(v, ViewIds.age));
    }

    @Test
    public void editsBaby() {
        start(UnitSystem.Imperial, new DateTime(2024, 1, 10, 0, 0).getMillis());
        View header = main.findViewById(ViewIds.baby_info_view);
        DrawerLayout drawer = main.findViewById(ViewIds.drawerLayout);
        // Opening without animation lets the menu action run at once.
        drawer.openDrawer(GravityCompat.START, false);
        Host.idle(1);
        ((NavigationView) main.findViewById(ViewIds.nav_view)).getMenu().performIdentifierAction(ViewIds.edit_data, 0);
        Host.idle(1);
        // computeScroll makes the drawer finish settling after the menu action before the editor
        // is checked.
        drawer.computeScroll();
        Host.idle(1);
        View edit = main.findViewById(ViewIds.editBabyInfoView);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("Ann", text(edit, ViewIds.childNameView));
        assertEquals("7.72 lbs", text(edit, ViewIds.weightInputView));
        edit.findViewById(ViewIds.weightInputView).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView value = dialog.findViewById(ViewIds.value);
        assertEquals("7.72", value.getText().toString());
        value.setText("10");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(1);
        assertEquals("10.00 lbs", text(edit, ViewIds.weightInputView));
        ((SwitchCompat) edit.findViewById(ViewIds.unitSystemSwitcher)).setChecked(true);
        assertEquals("4.54 kg", text(edit, ViewIds.weightInputView));
        edit.findViewById(ViewIds.babyBirthdayView).performClick();
        Host.idle(1);
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // DatePickerDialog months count from zero, so 2 is March.
        picker.onDayOfMonthSelected(2024, 2, 5);
        picker.notifyOnDateListener();
        assertEquals("5 March 2024", text(edit, ViewIds.babyBirthdayView));
        ((TextView) edit.findViewById(ViewIds.childNameView)).setText(" ");
        edit.findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(1);
        assertEquals(main.getString(R.string.baby_info_fill_error), text(main.getWindow().getDecorView(), ViewIds.snackbar_text));
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("Ann", text(header, ViewIds.baby_name));
        ((TextView) edit.findViewById(ViewIds.childNameView)).setText("Bo");
        edit.findViewById(ViewIds.finishButtonView).performClick();
        Host.idle(2);
        assertEquals(View.GONE, edit.getVisibility());
        try (Cursor c = Host.app().getContentResolver().query(BabyContract.BabyColumns.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Bo", c.getString(c.getColumnIndex("name")));
            // Weight is stored in kilograms whatever the display unit: 10 lbs is saved as 10 /
            // 2.20462.
            assertEquals(10 / 2.20462, c.getDouble(c.getColumnIndex("weight")), 1e-9);
            assertEquals(new DateTime(2024, 3, 5, 0, 0).getMillis(), c.getLong(c.getColumnIndex("birthday")));
        }
        assertEquals("Bo", text(header, ViewIds.baby_name));
        assertEquals("4.54 kg", text(header, ViewIds.weight));
    }

    private String storedPhoto() {
        try (Cursor c = Host.app().getContentResolver().query(BabyContract.BabyColumns.CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndex("photo"));
        }
    }

    private View openEditor() {
        // Tapping the baby name in the header also opens the editor.
        main.findViewById(ViewIds.baby_info_view).findViewById(ViewIds.baby_name).performClick();
        Host.idle(1);
        return main.findViewById(ViewIds.editBabyInfoView);
    }

    private void takePhoto(View edit) {
        edit.findViewById(ViewIds.loadCameraView).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The bitmap goes back under the "data" extra, where ACTION_IMAGE_CAPTURE returns its
        // thumbnail.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        Host.idle(1);
    }

    private void close(View edit, int button) {
        edit.findViewById(button).performClick();
        Host.idle(2);
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void cameraPhotoIsStoredOnlyOnFinish() {
        start(UnitSystem.Metric, 0);
        // The storage permission and a fake camera activity matching ACTION_IMAGE_CAPTURE with the
        // default category let the capture intent resolve and start.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        ShadowPackageManager pm = shadowOf(main.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        View edit = openEditor();
        takePhoto(edit);
        // Discarding drops the photo taken, so the reopened editor shows the placeholder again.
        close(edit, ViewIds.discardButtonView);
        openEditor();
        ImageView photo = edit.findViewById(ViewIds.babyPhotoView);
        assertEquals(R.drawable.ic_photo_placeholder, shadowOf(photo.getDrawable()).getCreatedFromResId());
        close(edit, ViewIds.finishButtonView);
        // Finishing without a photo stores an empty string.
        assertEquals("", storedPhoto());
        openEditor();
        // The editor view is reused when it reopens, so the same edit reference still applies.
        takePhoto(edit);
        close(edit, ViewIds.finishButtonView);
        assertTrue(storedPhoto().endsWith("/baby_photo_1.png"));
    }
}
