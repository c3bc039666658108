/*
 * Keeps the notification and alarm settings in SharedPreferences and mirrors each one in a
 * LiveData that screens can observe. The init block seeds all four LiveData from storage. Each
 * setter writes the preference and then updates the matching LiveData, and the notification
 * settings drive an exact AlarmManager broadcast to AlarmReceiver. Because setValue is used,
 * construction and every setter must run on the main thread.
 */
package com.syvanix.app.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import android.support.v4.app.AlarmManagerCompat
import java.util.concurrent.TimeUnit

class NotificationPreferences(private val context: Context, private val preferences: SharedPreferences) {

    private val alarmIntervalData: MutableLiveData<NotificationInterval> = MutableLiveData()
    private val notificationIntervalData: MutableLiveData<NotificationInterval> = MutableLiveData()

    private val alarmEnabled: MutableLiveData<Boolean> = MutableLiveData()
    private val notificationEnabled: MutableLiveData<Boolean> = MutableLiveData()

    init {
        notificationEnabled.setValue(preferences.getBoolean(KEY_NOTIFICATION_ENABLED, false))
        alarmEnabled.setValue(preferences.getBoolean(KEY_ALARM_ENABLED, false))
        // Only minutes are stored for the alarm, so hours is 0 here.
        alarmIntervalData.setValue(NotificationInterval(minutes = preferences.getInt(KEY_ALARM_MINUTES, 1)))
        notificationIntervalData.setValue(NotificationInterval(
                hours = preferences.getInt(KEY_NOTIFICATION_HOURS, 0),
                minutes = preferences.getInt(KEY_NOTIFICATION_MINUTES, 1)
        ))
    }

    fun getAlarmInterval(): LiveData<NotificationInterval> = alarmIntervalData

    fun getNotificationInterval(): LiveData<NotificationInterval> = notificationIntervalData

    fun getAlarmEnabledLive(): LiveData<Boolean> = alarmEnabled

    fun getNotificationEnabledLive(): LiveData<Boolean> = notificationEnabled

    /**
     * Reads the enabled flag and the interval from the LiveData, so call it after setEnabled and
     * setInterval have recorded the new values.
     */
    fun refreshAlarm() {
        rescheduleAlarm()
    }

    private fun rescheduleAlarm() {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, AlarmReceiver::class.java)
        // The intent targets AlarmReceiver with request code 0, so it matches the previously
        // scheduled PendingIntent. cancel therefore removes the earlier alarm before a new one is
        // set, leaving at most one pending.
        val pi = PendingIntent.getBroadcast(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Always cancel
        am.cancel(pi)

        if (getNotificationEnabledLive().value == true) {
            val interval = getNotificationInterval().value
            // Example: 1 hour and 30 minutes gives 3,600,000 + 1,800,000 = 5,400,000 ms from now.
            // A null interval counts as 0 and fires at once.
            val hrs = TimeUnit.HOURS.toMillis(interval?.hours?.toLong() ?: 0)
            val min = TimeUnit.MINUTES.toMillis(interval?.minutes?.toLong() ?: 0)

            // Schedule the next alarm after the notification interval
            AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + hrs + min, pi)
        }
    }

    fun setEnabled(type: NotificationType, value: Boolean) {
        when (type) {
            NotificationType.Notification -> {
                preferences.edit().putBoolean(KEY_NOTIFICATION_ENABLED, value).apply()
                notificationEnabled.setValue(value)

                // Disabling cancels the pending alarm, because the reschedule now reads the flag
                // as false.
                if (!value) {
                    rescheduleAlarm()
                }
            }
            NotificationType.Alarm -> {
                preferences.edit().putBoolean(KEY_ALARM_ENABLED, value).apply()
                alarmEnabled.setValue(value)
            }
            else -> throw IllegalArgumentException("Unknown notification type: $type")
        }
    }

    /**
     * One editor collects the keys, and a single apply writes them. For Unknown, the throw happens
     * before apply, so nothing is stored. The Alarm branch saves only interval.minutes, while the
     * LiveData keeps the whole interval.
     */
    fun setInterval(type: NotificationType, interval: NotificationInterval) {
        val edit = preferences.edit()
        when (type) {
            NotificationType.Notification -> {
                edit.putInt(KEY_NOTIFICATION_HOURS, interval.hours)
                edit.putInt(KEY_NOTIFICATION_MINUTES, interval.minutes)
                notificationIntervalData.setValue(interval)
            }
            NotificationType.Alarm -> {
                edit.putInt(KEY_ALARM_MINUTES, interval.minutes)
                alarmIntervalData.setValue(interval)
            }
            else -> throw IllegalArgumentException("Unknown notification type: $type")
        }
        edit.apply()
    }

    companion object {
        private const val KEY_NOTIFICATION_HOURS = "notifications_notification_hours"
        private const val KEY_NOTIFICATION_MINUTES = "notifications_notification_minutes"
        private const val KEY_ALARM_MINUTES = "notifications_alarm_minutes"

        private const val KEY_NOTIFICATION_ENABLED = "notifications_notification_enabled"
        private const val KEY_ALARM_ENABLED = "notifications_alarm_enabled"
    }
}
