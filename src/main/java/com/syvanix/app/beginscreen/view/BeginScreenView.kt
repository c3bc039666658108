/*
 * Display side of the start screen: shows photo and date, opens a date picker that reports through
 * a listener, flags missing input and returns the typed text.
 */
package com.syvanix.app.beginscreen.view

import android.graphics.Bitmap
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.joda.time.DateTime

interface BeginScreenView {

    fun showPhoto(bitmap: Bitmap)

    fun showDate(date: DateTime)

    fun showDatePicker(date: DateTime,
                       listener: DatePickerDialog.OnDateSetListener)

    fun showMissingInfo()

    fun getInputText(): String
}
