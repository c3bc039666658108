/*
 * Runs when the scheduled broadcast fires and posts a notification that opens MainActivity. It
 * builds a back-stack PendingIntent, registers a high-importance channel on Android 8.0 and later,
 * then reads the stored notification interval to word the message. The interval keys and their
 * defaults of 0 hours and 1 minute are the same ones NotificationPreferences uses.
 */
package com.syvanix.app.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.mainscreen.MainActivity

class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationIntent = Intent(context, MainActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        val stackBuilder = TaskStackBuilder.create(context)
        // addParentStack adds the parent activities declared for MainActivity, so Back from the
        // opened screen walks up through them.
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(notificationIntent)

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every firing
        // instead of adding a new one.
        val pending = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // From Android 8.0, sound, vibration and lights come from the channel. Creating a channel
        // whose ID already exists keeps the settings the user changed, so this runs on every
        // broadcast without resetting them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel for the notification
            val notificationChannel = NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH).apply {
                setShowBadge(true)

                setSound(defaultSoundUri, AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION).build())

                enableVibration(true)
                enableLights(true)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Create the channel
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Build the notification
        val notification = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            val preferences = App.getInstance().preferences
            // Destructures the data class. With 2 hours and 30 minutes, intervalHour is the hours
            // plural for 2 plus a trailing space and intervalMinute is the minutes plural for 30.
            // With 0 hours, intervalHour is empty, so the message shows only minutes.
            val (hours, minutes) = NotificationInterval(
                    preferences.getInt("notifications_notification_hours", 0),
                    preferences.getInt("notifications_notification_minutes", 1))
            // The first count picks the plural form, and the second fills the placeholder.
            val intervalMinute = context.resources.getQuantityString(R.plurals.minutes, minutes, minutes)
            val intervalHour = if (hours > 0) "${context.resources.getQuantityString(R.plurals.hours, hours, hours)} " else ""

            this.setContentTitle(context.getString(R.string.app_name))
            this.setContentText(context.getString(R.string.notification_notification_message, intervalHour, intervalMinute))
            this.setAutoCancel(true)
            // These defaults and setSound take effect only below 8.0, where there is no channel.
            this.setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            this.setSound(defaultSoundUri)
            this.setSmallIcon(R.drawable.ic_statusbar_notification)
            this.setContentIntent(pending)
        }.build()

        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(0, notification)
    }

    companion object {
        const val CHANNEL_ID = "com.syvanix.notifications.alarm"
    }
}
