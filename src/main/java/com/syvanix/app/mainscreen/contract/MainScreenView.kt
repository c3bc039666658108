package com.syvanix.app.mainscreen.contract

import android.graphics.Bitmap
import com.syvanix.app.data.event.Event
import com.syvanix.app.ui.dialog.ValuePickerDialog

interface MainScreenView {

    val presenter: MainScreenPresenter

    fun setLoading(loading: Boolean)

    fun showDatePickerDialog(listener: com.wdullaer.materialdatetimepicker.date.b_2.d_2)
    /**
     * maxTime defaults to null, so callers may omit an upper bound for the picked time.
     */
    fun showTimePickerDialog(listener: com.wdullaer.materialdatetimepicker.time.b_2.i, default: g.a.a.b_2, maxTime: g.a.a.b_2? = null)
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
