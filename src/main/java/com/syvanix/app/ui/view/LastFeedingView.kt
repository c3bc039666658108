/*
 * Shows how long ago the last feeding ended, with its type label and icon, or an empty message
 * when there is none. setLastFeeding stores the event, swaps the empty view for the content views,
 * and starts a self-reposting RefreshTask on a Handler that rewrites the text once a minute.
 * Attaching restarts that chain only if an event is still held. Detaching cancels the chain and
 * clears the event, so after reattaching the text updates again only once setLastFeeding is
 * called. Each refresh formats the gap between now and the end time into days, or into hours and
 * minutes.
 */
package com.syvanix.app.ui.view

import android.content.Context
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.TextView

import com.crashlytics.android.Crashlytics
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.data.event.Event
import com.syvanix.app.extensions.setVisibility

import org.joda.time.Interval
import org.joda.time.PeriodType

import java.util.concurrent.TimeUnit

class LastFeedingView(context: Context, attrs: AttributeSet)
    : ConstraintLayout(context, attrs) {

    private var lastFeeding: Event? = null
    /**
     * Bound to the thread that builds the view. Every refresh and the fade-in run on it, and
     * removeCallbacksAndMessages(null) clears both.
     */
    private val handler = Handler()
    private val refreshTask = RefreshTask()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Clears any pending refresh so that an earlier chain and the new post never run side by
        // side.
        handler.removeCallbacksAndMessages(null)
        if (lastFeeding != null) {
            handler.post(refreshTask)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
        // With the event cleared, a refresh that is already running stops reposting itself.
        lastFeeding = null
    }

    // Refreshes the time label every minute while a feeding is shown
    private inner class RefreshTask : Runnable {
        /**
         * Draws first, then reposts only while an event is still held, so clearing lastFeeding
         * ends the chain after at most one more draw.
         */
        override fun run() {
            updateLastTimeText(lastFeeding)
            if (lastFeeding == null) {
                return
            }
            handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1))
        }
    }

    private fun updateLastTimeText(feeding: Event?) {
        try {
            val now = System.currentTimeMillis()
            if (feeding != null) {
                // An end time later than now is treated as upcoming and measured forward, so the
                // interval never has a negative length.
                val future = now < feeding.endTime
                val interval = if (future) {
                    Interval(System.currentTimeMillis(), feeding.endTime)
                } else {
                    Interval(feeding.endTime, System.currentTimeMillis())
                }

                // Folds the gap into days, hours and minutes. For example, 26 h 10 min gives 1
                // day, 2 hours and 10 minutes, and because days is above zero only the day count
                // is shown.
                val period = interval.toPeriod().normalizedStandard(PeriodType.dayTime())

                val days = period.getDays()
                val hours = period.getHours()
                val minutes = period.getMinutes()

                val sb = StringBuilder()
                if (days > 0) {
                    sb.append(resources.getQuantityString(R.plurals.days, days, days))
                } else {
                    if (hours > 0) {
                        sb.append(resources.getQuantityString(R.plurals.hours, hours, hours))
                    }

                    if (minutes > 0) {
                        if (sb.isNotEmpty()) {
                            sb.append(", ")
                        }
                        sb.append(resources.getString(R.string.unit_time_minutes, minutes))
                    }
                }
                // If nothing was appended, the gap was under a minute, so the right-now text
                // replaces the whole phrase.
                if (sb.isEmpty()) {
                    sb.append(resources.getString(R.string.right_now_label))
                } else {
                    if (future) {
                        // An upcoming end time is marked by a leading minus sign, followed by the
                        // same ago text.
                        sb.insert(0, "−")
                    }

                    sb.append(" ").append(resources.getString(R.string.ago_label))
                }

                findViewById<TextView>(ViewIds.lastTimeView).text = resources.getString(R.string.last_feeding_last_time,
                        resources.getString(feeding.type.eventTypeLabel),
                        sb.toString())
                findViewById<ImageView>(ViewIds.iconView).setImageResource(feeding.type.icon)
            } else {
                // A null feeding skips the views and is passed, like any formatting failure, to
                // Crashlytics.logException.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    fun setLastFeeding(lastFeeding: Event?) {
        this.lastFeeding = lastFeeding
        // Pending refreshes are dropped, so the chain restarts for the new event or, on null,
        // stops.
        handler.removeCallbacksAndMessages(null)
        if (lastFeeding == null) {
            findViewById<TextView>(ViewIds.emptyView).setVisibility(View.VISIBLE)
            setVisibility(View.GONE,
                    findViewById<TextView>(ViewIds.lastFeedingView),
                    findViewById<TextView>(ViewIds.lastTimeView),
                    findViewById<ImageView>(ViewIds.iconView))
        } else {
            findViewById<TextView>(ViewIds.emptyView).setVisibility(View.GONE)
            setVisibility(View.VISIBLE,
                    findViewById<TextView>(ViewIds.lastFeedingView),
                    findViewById<TextView>(ViewIds.lastTimeView),
                    findViewById<ImageView>(ViewIds.iconView))
            // Both posts run after the current message. The text is written first, then the whole
            // view fades in over 800 ms, with fillBefore applying alpha 0 before the start.
            handler.post(refreshTask)
            handler.post(object : Runnable {
                override fun run() {
                    val animation = AlphaAnimation(0f, 1f)
                    animation.interpolator = AccelerateDecelerateInterpolator()
                    animation.duration = 800L
                    animation.fillBefore = true
                    startAnimation(animation)
                }
            })
        }
    }
}
