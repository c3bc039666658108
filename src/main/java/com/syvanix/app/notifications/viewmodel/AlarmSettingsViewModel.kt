/*
 * Backs an alarm-interval picker by building the minute choices, preselecting the one that matches
 * the controller's stored alarm interval, and keeping a description message in step with the
 * selection. selectMinute only changes the pending index and the message. saveAlarm writes the
 * chosen minutes to the controller as an Alarm interval and then fires the close event.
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

class AlarmSettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val app = getApplication<Application>() as App
    private val notificationController = app.notificationHelper

    private val minuteIndexEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    private val messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val closeEvent: SingleLiveEvent<Any> = SingleLiveEvent()
    private val minuteOptionsLiveData: MutableLiveData<java.util.ArrayList<String>> = MutableLiveData()

    /**
     * Holds thirteen entries, because the loop yields 0, 5, ..., 60 and the 0 slot is shown as
     * "1", so index 0 means one minute.
     */
    private val minuteOptions = java.util.ArrayList<String>(13)

    private var currentIndex: Int = 0

    init {
        for (i in 0..60 step 5) {
            if (i == 0) {
                minuteOptions.add("1")
            } else {
                minuteOptions.add("$i")
            }
        }
        minuteOptionsLiveData.value = minuteOptions

        // The !! throws if the controller's alarm interval LiveData holds no value yet.
        val alarmInterval = notificationController.getAlarmInterval().value!!

        // 0 is passed as the fallback index, and a stored 15 minutes matches "15" at index 3.
        currentIndex = minuteOptions.indexOfOrDefault(alarmInterval.minutes.toString(), 0)

        minuteIndexEvent.value = currentIndex

        val minutes = minuteOptions[currentIndex].toInt()

        updateMessage(minutes)
    }

    fun getMinuteOptions(): LiveData<java.util.ArrayList<String>> {
        return minuteOptionsLiveData
    }

    fun getCloseEvent(): LiveData<Any> = closeEvent

    fun getMinuteIndex(): LiveData<Int> = minuteIndexEvent

    fun getMessage(): LiveData<String> = messageLiveData

    /**
     * position must lie in 0..12 or the list lookup throws, and nothing is stored until saveAlarm.
     */
    fun selectMinute(position: Int) {
        currentIndex = position
        val minutes = minuteOptions[position].toInt()

        updateMessage(minutes)
    }

    fun dismiss() {
        closeEvent.sendNull()
    }

    fun saveAlarm() {
        val minutes = minuteOptions[currentIndex].toInt()

        notificationController.setInterval(
                NotificationType.Alarm,
                NotificationInterval(minutes = minutes))

        closeEvent.sendNull()
    }

    /**
     * The count both chooses the plural form and is formatted into it, and the result is then
     * wrapped in the settings message template.
     */
    private fun updateMessage(minutes: Int) {
        var message = app.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
        message = app.getString(R.string.alarm_settings_message, message)

        messageLiveData.value = message
    }
}
