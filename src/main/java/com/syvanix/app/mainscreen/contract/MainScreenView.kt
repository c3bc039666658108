/*
 * Lists what the main screen exposes to its presenter: date, time and value picker dialogs, the
 * save-feeding panel, navigation to notifications, bitmap requests, messages and the rate prompt.
 */
package com.syvanix.app.mainscreen.contract

import android.graphics.Bitmap
import com.syvanix.app.data.event.Event
import com.syvanix.app.ui.dialog.ValuePickerDialog

interface MainScreenView {

    val presenter: MainScreenPresenter

    fun setFeedingActive(active: Boolean)

    fun showDatePickerDialog(listener: com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener)
    /**
     * minTime defaults to null, so callers may omit a lower bound for the picked time.
     */
    fun showTimePickerDialog(listener: com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, default: org.joda.time.DateTime, minTime: org.joda.time.DateTime? = null)
    fun showValuePickerDialog(listener: ValuePickerDialog.ValueListener)

    // Save feeding stuff
    fun showSaveFeedingView(feeding: Event, callback: (() -> Unit)? = null): Boolean
    fun hideSaveFeedingView(callback: (() -> Unit)? = null): Boolean
    fun openNotifications()
    /**
     * The bitmap is handed over through the callback rather than returned, so the result can
     * arrive after the call has returned.
     */
    fun requestBitmap(callback: (Bitmap) -> Unit)
    fun requestGalleryBitmap(callback: (Bitmap) -> Unit)
    /**
     * Takes a string resource ID, not the text itself.
     */
    fun showMessage(messageRes: Int)
    fun scheduleRateUsPrompt()
}
