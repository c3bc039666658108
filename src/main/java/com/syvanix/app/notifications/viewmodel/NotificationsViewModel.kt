/*
 * Drives the notifications settings screen by exposing a two-row list, one row each for the alarm
 * and notification types, seeded with the controller's enabled flags. Switch changes go through
 * setEnabled, which writes to the controller. Row taps go through onItemClicked, which fires the
 * single event for that type. The interval getters hand back the controller's own LiveData, so
 * values the controller publishes reach observers here without copying.
 */
package com.syvanix.app.notifications.viewmodel

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.util.Log
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.commons.SingleLiveEvent
import com.syvanix.app.notifications.NotificationInterval
import com.syvanix.app.notifications.NotificationType
import com.syvanix.app.notifications.model.SettingsItem

class NotificationsViewModel : ViewModel() {

    /**
     * This is a plain ViewModel with no Application parameter, so the controller comes from the
     * App singleton.
     */
    private val notificationController = App.getInstance().notificationHelper
    private val alarmEvent = SingleLiveEvent<Any>()
    private val notificationEvent = SingleLiveEvent<Any>()
    private val itemsLiveData = MutableLiveData<List<SettingsItem>>()

    companion object {
        private val TAG = NotificationsViewModel::class.java.simpleName
    }

    init {
        // A flag with no value yet counts as disabled.
        val alarmEnabled = notificationController.getAlarmEnabledLive().value ?: false
        val notificationEnabled = notificationController.getNotificationEnabledLive().value ?: false

        // Built once here; setEnabled updates the item, so rows built later show the current switch
        // state.
        itemsLiveData.value = listOf(
                SettingsItem(
                        R.string.notifications_item_alarm_title,
                        R.string.notifications_item_alarm_subtitle,
                        NotificationType.Alarm,
                        alarmEnabled
                ),
                SettingsItem(
                        R.string.notifications_item_notification_title,
                        R.string.notifications_item_notification_subtitle,
                        NotificationType.Notification,
                        notificationEnabled
                )
        )
    }

    fun getItems(): LiveData<List<SettingsItem>> {
        return itemsLiveData
    }

    fun getAlarmInterval(): LiveData<NotificationInterval> {
        return notificationController.getAlarmInterval()
    }

    fun getNotificationInterval(): LiveData<NotificationInterval> {
        return notificationController.getNotificationInterval()
    }

    fun getAlarmEvent(): LiveData<Any> = alarmEvent

    fun getNotificationEvent(): LiveData<Any> = notificationEvent

    /**
     * Passes the change to the controller and records it in the item list above.
     */
    fun setEnabled(notificationType: NotificationType, enabled: Boolean) {
        // Only the matching item's field changes: the list keeps its reference and itemsLiveData
        // is not set again, so current observers get no new emission. The controller is told in
        // every case, even if no item matched.
        itemsLiveData.value?.find { it.notificationType == notificationType }?.notificationEnabled = enabled
        notificationController.setEnabled(notificationType, enabled)
    }

    fun onItemClicked(notificationType: NotificationType) {
        when (notificationType) {
            NotificationType.Alarm -> {
                alarmEvent.sendNull()
            }
            NotificationType.Notification -> {
                notificationEvent.sendNull()
            }
            else -> {
                Log.d(TAG, "Unsupported type: $notificationType")
            }
        }
    }
}
