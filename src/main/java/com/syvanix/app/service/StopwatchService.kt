/*
 * Runs a feeding stopwatch, capped at 60 minutes, as a bound service that a client reaches through
 * LocalBinder. start drives a CountDownTimer whose one-second ticks update the elapsed time,
 * report it to the listener, sound a ringtone and vibration at the alarm interval when alarms are
 * enabled, and post a foreground notification. pause cancels the timer but keeps the elapsed time,
 * resume continues from there, and reset clears it and removes the notification. When the hour
 * runs out, a registered listener is told; with no listener, the service saves the feeding event
 * itself.
 */
package com.syvanix.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.app.NotificationCompat
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.data.event.Event
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.extensions.ImageUtils
import com.syvanix.app.mainscreen.MainActivity
import java.util.concurrent.TimeUnit

class StopwatchService : Service() {

    /**
     * The state is IDLE before start and after reset, STARTED while counting, PAUSED after pause,
     * and TIME_OUT once the full duration has passed.
     */
    enum class TimerState {
        STARTED,
        PAUSED,
        TIME_OUT,
        IDLE
    }

    private var breast: FeedingType = FeedingType.LeftBreast
    private val binder: LocalBinder = LocalBinder()
    private var timer: CountDownTimer? = null
    private var state: TimerState = TimerState.IDLE
    private var startTimeMillis: Long = 0
    private var elapsedMillis: Long = 0

    private var listener: Listener? = null

    companion object {

        private val TICK_MS = TimeUnit.SECONDS.toMillis(1)
        private val DURATION_MS = TimeUnit.MINUTES.toMillis(60)
        fun getDurationMillis() = DURATION_MS
    }

    interface Listener {
        fun onTimeOut()
        fun onElapsed(elapsedMillis: Long)
    }

    inner class LocalBinder : Binder() {
        fun getService(): StopwatchService = this@StopwatchService
    }

    fun getState(): TimerState {
        return state
    }

    fun pause() {
        state = TimerState.PAUSED
        timer?.cancel()
    }

    /**
     * Continues with the feeding side last given to start.
     */
    fun resume() {
        start(breast)
    }

    fun reset() {
        elapsedMillis = 0
        state = TimerState.IDLE
        timer?.cancel()
        // true removes the foreground notification as well.
        stopForeground(true)
    }

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    fun getElapsedMillis(): Long {
        return elapsedMillis
    }

    fun getBreast(): FeedingType {
        return breast
    }

    fun getStartTime(): Long {
        return startTimeMillis
    }

    /**
     * Any exception from looking up or playing the ringtone is caught and ignored, so the timer
     * tick carries on.
     */
    private fun playRingtone() {
        try {
            val defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val ringtone = RingtoneManager.getRingtone(applicationContext, defaultUri)
            ringtone.play()
        } catch (e: Exception) {
        }
    }

    private fun vibrate() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(150)
        }
    }

    fun start(type: FeedingType) {
        timer?.cancel()

        // Only a fresh run stamps a new start time and zeroes the elapsed time, while resuming
        // after pause keeps both.
        if (state != TimerState.PAUSED) {
            startTimeMillis = System.currentTimeMillis()
            elapsedMillis = 0
        }

        breast = type
        state = TimerState.STARTED

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.syvanix.notifications.feeding"
            val channel = NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN)
            channel.setShowBadge(true)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }


        // Counts down only what is left of the hour. After resuming at 10 elapsed minutes the
        // timer runs 50 minutes, and onTick's DURATION_MS - millisUntilFinished again gives 10
        // minutes plus the time since.
        timer = object : CountDownTimer(DURATION_MS - elapsedMillis, TICK_MS) {

            // Set when this timer object is made, so the first alarm comes one full interval after
            // each start or resume, not after the run's first start.
            private var lastAlarmMillis = System.currentTimeMillis()

            override fun onTick(millisUntilFinished: Long) {
                elapsedMillis = getDurationMillis() - millisUntilFinished
                updateNotification()
            }

            private fun updateNotification() {
                listener?.onElapsed(getElapsedMillis())

                val notificationController = App.getInstance().notificationHelper

                // Only an explicit true enables the alarm, and the interval's !! throws if it has
                // no value. With a 5-minute interval, the ringtone and vibration fire about every
                // 5 minutes of running.
                if (notificationController.getAlarmEnabledLive().value == true) {
                    val alarmInterval = notificationController.getAlarmInterval().value!!
                    if (System.currentTimeMillis() - lastAlarmMillis >= TimeUnit.MINUTES.toMillis(alarmInterval.minutes.toLong())) {

                        lastAlarmMillis = System.currentTimeMillis()

                        playRingtone()
                        vibrate()

                    }

                }

                val intent = Intent(applicationContext, MainActivity::class.java)
                val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, 0)

                val builder = NotificationCompat.Builder(applicationContext, "com.syvanix.notifications.feeding")
                builder.setContentTitle(getString(R.string.notification_feeding, ImageUtils.formatDuration(getElapsedMillis(), applicationContext)))
                builder.setContentText(getString(R.string.app_name))
                builder.setSmallIcon(R.drawable.ic_statusbar_notification)
                builder.setContentIntent(pendingIntent)
                val notification = builder.build()
                // Posting with the same id 1 every second replaces the shown notification with the
                // new elapsed text.
                startForeground(1, notification)
            }

            override fun onFinish() {
                elapsedMillis = getDurationMillis()
                updateNotification()
                state = TimerState.TIME_OUT


                // A listener handles the timeout itself. Without one, the service records the
                // feeding with endTime set to startTime plus the counted time, so paused spans are
                // not included, and stopForeground(false) leaves the final notification showing.
                if (listener != null) {
                    listener!!.onTimeOut()
                } else {
                    val event = Event()
                    event.babyId = App.getInstance().currentBaby.baby.babyId
                    event.startTime = getStartTime()
                    event.duration = getElapsedMillis()
                    event.endTime = getStartTime() + getElapsedMillis()
                    event.type = type

                    App.getInstance().currentBaby.baby.saveEvent(event)

                    stopForeground(false)

                }
            }
        }
        timer?.start()
    }

    /**
     * Pass null to detach, and onFinish then saves the event instead of calling back.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

}
