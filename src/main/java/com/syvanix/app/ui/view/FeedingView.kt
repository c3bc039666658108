/*
 * Shows a collapsible panel for an ongoing feeding that slides open or shut, mirrors the stopwatch
 * service's elapsed time and pause state, and reports the user's pause, resume, finish and discard
 * taps to a FeedingCallback. setActive drives everything: opening binds a listener on the service
 * and starts the pulsing type icon, closing drops that listener and stops the pulse, and both
 * animate the guideline, overlay and label together. The pause/resume view's selected flag is the
 * shared pause state: selected means paused, and both the toggle and the service listener write
 * it. Until setCallback is called, taps and timeouts reach no callback.
 */
package com.syvanix.app.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Guideline
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.service.StopwatchService

import org.joda.time.DateTime

class FeedingView(context: Context, attributes: AttributeSet) : ConstraintLayout(context, attributes) {

    /**
     * Receiver for user actions and timeouts; while it is null, the safe calls drop every event.
     */
    private var callback: FeedingCallback? = null
    /**
     * Full panel height in pixels: the end value of the expand, the start value of the collapse,
     * and the divisor for the fade ratio.
     */
    private val expandedHeight = resources.getDimensionPixelSize(R.dimen.feedingView_height)
    /**
     * Last slide started, kept so that a new setActive can cancel it before starting the opposite
     * slide.
     */
    private var slideAnimator: ValueAnimator? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Both end buttons collapse first, which also detaches the stopwatch listener, and only
        // then notify the callback.
        findViewById<Button>(ViewIds.discardButtonView).setOnClickListener {
            setActive(false)
            callback?.onDiscard()
        }

        findViewById<Button>(ViewIds.finishButtonView).setOnClickListener {
            setActive(false)
            callback?.onFinish()
        }

        findViewById<ImageView>(ViewIds.pauseResumeView).setOnClickListener {
            togglePauseResume()
        }
    }

    fun setCallback(callback: FeedingCallback) {
        this.callback = callback
    }

    private fun stopFeedingAnimation() {
        findViewById<ImageView>(ViewIds.feedingTypeView).apply {
            animation?.cancel()
        }
    }

    /**
     * Reads the selection before flipping it. Selected means paused, so a tap on a selected view
     * resumes the pulse and calls onResume, and any other tap pauses. The flip at the end makes
     * the view match the new state.
     */
    private fun togglePauseResume() {
        if (findViewById<ImageView>(ViewIds.pauseResumeView).isSelected) {
            startFeedingAnimation()
            callback?.onResume()
        } else {
            stopFeedingAnimation()
            callback?.onPause()
        }

        findViewById<ImageView>(ViewIds.pauseResumeView).isSelected = !findViewById<ImageView>(ViewIds.pauseResumeView).isSelected
    }

    private fun startFeedingAnimation() {
        findViewById<ImageView>(ViewIds.feedingTypeView).apply {

            // Pulses the icon between normal size and 120% around its centre, taking 400 ms each
            // way. It reverses forever until stopFeedingAnimation cancels it.
            val anim = ScaleAnimation(
                    1f, 1.2f,
                    1f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
            )
            anim.apply {
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = Animation.INFINITE
                repeatMode = Animation.REVERSE
                duration = 400L
            }
            startAnimation(anim)
        }
    }

    /**
     * Detaching the listener stops timer ticks and timeouts from reaching this view, and the
     * screen may sleep again.
     */
    private fun releaseStopwatch() {
        App.getInstance().stopwatchService.setListener(null)
        keepScreenOn = false
    }

    fun setActive(active: Boolean) {
        if (active) {
            bindStopwatch()
            startFeedingAnimation()
        } else {
            releaseStopwatch()
            stopFeedingAnimation()
        }

        // A slide still running is cancelled first, and the next line undoes a GONE set by its
        // collapse listener. The panel is made visible in both directions so the collapse can be
        // seen. Only the collapse listener sets GONE, once it has ended.
        slideAnimator?.cancel()
        visibility = View.VISIBLE
        val va = if (active) {
            ValueAnimator.ofInt(0, expandedHeight)
        } else {
            ValueAnimator.ofInt(expandedHeight, 0).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        this@FeedingView.visibility = GONE
                    }
                })
            }
        }
        slideAnimator = va
        va.apply {
            duration = 500L
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animator ->
                val value = animator.animatedValue as Int
                // The fade follows the height. Halfway through, value is expandedHeight/2, so the
                // overlay and label alpha are 0.5; at 0 both are invisible.
                val ratio = value.toFloat() / expandedHeight
                findViewById<View>(ViewIds.overlayView).alpha = ratio
                findViewById<TextView>(ViewIds.feedingLabelView).alpha = ratio
                // Move the guideline along with the animated height
                (findViewById<Guideline>(ViewIds.guideline).layoutParams as ConstraintLayout.LayoutParams).apply {
                    guideBegin = value
                    // Assigning the params back requests a new layout, so the changed guideBegin
                    // takes effect on this frame.
                    findViewById<Guideline>(ViewIds.guideline).layoutParams = this
                }
            }
        }.start()
    }

    /**
     * Keeps the screen on first. Only if the service has a started or paused stopwatch does it
     * register a listener and fill the timer, label and icon right away, so they don't wait for
     * the first tick; in any other state only keepScreenOn changes.
     */
    private fun bindStopwatch() {
        keepScreenOn = true
        App.getInstance().stopwatchService?.apply {
            if (getState() == StopwatchService.TimerState.STARTED || getState() == StopwatchService.TimerState.PAUSED) {
                val feedingType = getBreast()
                setListener(object : StopwatchService.Listener {
                    override fun onElapsed(elapsed: Long) {
                        findViewById<TextView>(ViewIds.feedingTimerView).text = DateTime(elapsed).toString("mm:ss")

                        // A selected view while the service reports STARTED means the stopwatch
                        // resumed without this view's toggle. The deselection is posted to the
                        // view's message queue, so it runs on the UI thread.
                        if (findViewById<ImageView>(ViewIds.pauseResumeView).isSelected && getState() == StopwatchService.TimerState.STARTED) {
                            findViewById<ImageView>(ViewIds.pauseResumeView).post(object : Runnable {
                                override fun run() {
                                    findViewById<ImageView>(ViewIds.pauseResumeView).isSelected = false
                                }
                            })
                        }
                    }

                    override fun onTimeOut() {
                        // Collapses the panel as the Finish button does, then ends the feeding
                        // through the callback.
                        setActive(false)
                        callback?.onFinish()
                    }
                })

                findViewById<TextView>(ViewIds.feedingTimerView).text = DateTime(getElapsedMillis()).toString("mm:ss")

                findViewById<TextView>(ViewIds.feedingLabelView).setText(feedingType.feedingLabel)
                findViewById<ImageView>(ViewIds.feedingTypeView).setImageResource(feedingType.icon)
            }
        }
    }

    interface FeedingCallback {
        fun onPause()
        fun onResume()
        fun onFinish()
        fun onDiscard()
    }
}
