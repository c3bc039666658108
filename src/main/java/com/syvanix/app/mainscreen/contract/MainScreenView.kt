package com.syvanix.app.mainscreen.contract

import android.graphics.Bitmap
import com.syvanix.app.data.event.Event
import com.syvanix.app.ui.dialog.ValuePickerDialog

interface MainScreenView {

    val presenter: MainScreenPresenter

    fun setLoading(loading: Boolean)

    fun showDatePickerDialog(listener: com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener)
    /**
     * maxTime defaults to null, so callers may omit an upper bound for the picked time.
     */
    fun showTimePickerDialog(listener: com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener, default: org.joda.time.DateTime, maxTime: org.joda.time.DateTime? = null)
    fun showValuePickerDialog(listener: ValuePickerDialog.ValueListener)

    // Save feeding stuff
    fun showSaveFeedingView(feeding: Event, callback: (() -> Unit)? = null): Boolean
    /**
     * The callback is optional, and both show and hide report a Boolean result.
     */
    fun hideSaveFeedingView(callback: (() -> Unit)? = null): Boolean
    fun hideProgress()
    fun requestBitmap(callback: (Bitmap) -> Unit)
    fun setBitmapCallback(callback: (Bitmap) -> Unit)
    fun showErrorResource(messageRes: Int)
    fun scheduleRateUsPrompt()
}
