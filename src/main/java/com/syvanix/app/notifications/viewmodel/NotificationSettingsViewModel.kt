/*
 * Backs a picker for the notification interval as hours plus minutes by building both option
 * lists, preselecting the entries that match the controller's stored interval, and rebuilding a
 * readable message whenever either selection changes. Each select method updates only its own
 * index and then builds the message from both current indexes, so the two selections stay
 * independent. save turns the two selected strings back into numbers, stores them as a
 * Notification interval and fires the close event, while dismiss fires the close event without
 * storing anything.
 */
package com.syvanix.app.notifications.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.commons.SingleLiveEvent
import com.syvanix.app.extensions.indexOfOrDefault
import com.syvanix.app.notifications.NotificationInterval
import com.syvanix.app.notifications.NotificationType

class NotificationSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val app: App = getApplication<Application>() as App
    private val notificationController = app.notificationHelper

    private val hourIndexEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    private val minuteIndexEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val closeEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    private val hourOptionsLiveData: MutableLiveData<java.util.ArrayList<String>> = MutableLiveData()
    private val minuteOptionsLiveData: MutableLiveData<java.util.ArrayList<String>> = MutableLiveData()

    private val minuteOptions = java.util.ArrayList<String>(13)
    /**
     * Hours run from "0" to "23", so an hour's index equals its value.
     */
    private val hourOptions = java.util.ArrayList<String>(24)

    private var currentHourIndex: Int = 0
    private var currentMinuteIndex: Int = 0

    init {
        for (i in 0..23) {
            hourOptions.add("$i")
        }

        // These are the same 13 minute choices as the alarm picker (1, 5, 10, ..., 60), with index
        // 0 standing for one minute.
        for (i in 0..60 step 5) {
            if (i == 0) {
                minuteOptions.add("1")
            } else {
                minuteOptions.add("$i")
            }
        }

        // The !! throws if no interval has been published yet. A stored 2 hours 30 minutes gives
        // hour index 2 and minute index 6 below, and 0 is the fallback index for either.
        val notificationInterval = notificationController.getNotificationInterval().value!!

        currentHourIndex = hourOptions.indexOfOrDefault(notificationInterval.hours.toString(), 0)
        currentMinuteIndex = minuteOptions.indexOfOrDefault(notificationInterval.minutes.toString(), 0)

        hourOptionsLiveData.value = hourOptions
        minuteOptionsLiveData.value = minuteOptions

        hourIndexEvent.value = currentHourIndex
        minuteIndexEvent.value = currentMinuteIndex

        val hour = hourOptions[currentHourIndex].toInt()
        val minutes = minuteOptions[currentMinuteIndex].toInt()

        updateMessage(hour, minutes)
    }

    fun getHourOptions(): LiveData<java.util.ArrayList<String>> {
        return hourOptionsLiveData
    }

    fun getMinuteOptions(): LiveData<java.util.ArrayList<String>> {
        return minuteOptionsLiveData
    }

    fun getMessage(): LiveData<String> = messageLiveData

    fun getCloseEvent(): LiveData<Any> = closeEvent

    fun getHourIndex(): LiveData<Int> = hourIndexEvent

    fun getMinuteIndex(): LiveData<Int> = minuteIndexEvent

    /**
     * position must be a valid hour index (0..23), and the minute half comes from the last minute
     * selection.
     */
    fun selectHour(position: Int) {
        currentHourIndex = position
        val hour = hourOptions[position].toInt()
        val minutes = minuteOptions[currentMinuteIndex].toInt()

        updateMessage(hour, minutes)
    }

    fun selectMinute(position: Int) {
        currentMinuteIndex = position
        val minutes = minuteOptions[position].toInt()
        val hour = hourOptions[currentHourIndex].toInt()

        updateMessage(hour, minutes)
    }

    fun dismiss() {
        closeEvent.sendNull()
    }

    private fun updateMessage(hour: Int, minutes: Int) {
        var timePeriod = ""
        var message = ""

        // A zero hour leaves timePeriod empty, so the message shows minutes only. Otherwise the
        // hours text gets a trailing space to separate it from the minutes in the template.
        if (hour > 0) {
            timePeriod = app.resources.getQuantityString(R.plurals.hours, hour, hour)
            timePeriod = "$timePeriod "
        }

        message = app.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
        message = app.getString(R.string.notification_settings_message, timePeriod, message)

        messageLiveData.value = message
    }

    fun save() {
        val hour = hourOptions[currentHourIndex].toInt()
        val minutes = minuteOptions[currentMinuteIndex].toInt()

        notificationController.setInterval(
                NotificationType.Notification,
                NotificationInterval(hours = hour, minutes = minutes))

        closeEvent.sendNull()
    }
}
