/*
 * Edits one feeding event in a panel that slides in and out. The caller passes in the main screen
 * with setMainView and loads an event with setEvent. After that, tap handlers on the type buttons
 * and on the date, start, end and duration fields change the held event and refresh their labels.
 * Finish copies the notes into the event, saves it through the current baby and tells the main
 * screen, then hides the panel. animateVisibility slides the panel by animating a guideline's
 * percentage while fading an overlay.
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
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.data.event.Event
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.extensions.ViewAnimations
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.ui.dialog.ValuePickerDialog
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import org.joda.time.DateTime

import java.util.Locale
import java.util.concurrent.TimeUnit

class SaveFeedingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet)
    : ConstraintLayout(context, attributeSet) {

    /**
     * Placeholder until setEvent runs. setEvent swaps a default event for a new, filled-in one.
     */
    private var event: Event = Event.getDefault()

    /**
     * Must be set through setMainView before any handler that uses it runs, or the lateinit access
     * throws.
     */
    private lateinit var mainScreenView: MainScreenView

    /**
     * Lazy, so the view lookups run only after inflation. Each array position must equal its
     * FeedingType's ordinal, because setActiveEventType indexes this array by ordinal.
     */
    private val typeGroup by lazy {
        arrayOf(
                ActionButton2(FeedingType.LeftBreast,
                        findViewById(ViewIds.type1View),
                        findViewById(ViewIds.type1LabelView),
                        this::setActiveEventType),
                ActionButton2(FeedingType.RightBreast,
                        findViewById(ViewIds.type2View),
                        findViewById(ViewIds.type2LabelView),
                        this::setActiveEventType),
                ActionButton2(FeedingType.Bottle,
                        findViewById(ViewIds.type3View),
                        findViewById(ViewIds.type3LabelView),
                        this::setActiveEventType),
                ActionButton2(FeedingType.Food,
                        findViewById(ViewIds.type4View),
                        findViewById(ViewIds.type4LabelView),
                        this::setActiveEventType)
        )
    }

    /**
     * Turns off every button, then turns on the one at the type's ordinal, so exactly one stays
     * active. An ordinal past 3 would throw.
     */
    private fun setActiveEventType(type: FeedingType) {
        event.type = type
        typeGroup.forEach { it.setActive(false) }
        typeGroup[type.ordinal].setActive(true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<Button>(ViewIds.discardButtonView).setOnClickListener {
            animateVisibility(false)
        }
        findViewById<Button>(ViewIds.finishButtonView).setOnClickListener {
            event.comment = findViewById<EditText>(ViewIds.notesInputView).text.toString()

            // An id of 0 marks an event that has not been stored yet.
            if (event.id == 0L) {
                App.getInstance().currentBaby.baby.saveEvent(event)

                App.getInstance().preferences.let {
                    // The flag defaults to true, so the success event is tracked on the first save
                    // only; the flag is then stored as false.
                    if (it.getBoolean("first_save_event", true)) {
                        App.getInstance().analytics.trackSimpleEvent("first_save_event_success")
                        it.edit().putBoolean("first_save_event", false).apply()
                    }
                }
            } else {
                // An already stored event is replaced by deleting it and saving it again.
                App.getInstance().currentBaby.baby.deleteEvent(event)

                App.getInstance().currentBaby.baby.saveEvent(event)
            }

            mainScreenView.showMessage(R.string.fed_event_saved_message)
            mainScreenView.scheduleRateUsPrompt()

            animateVisibility(false)
        }

        findViewById<TextView>(ViewIds.feedingBeginView).setOnClickListener {
            // Keeps the date part of startTime and replaces only hour, minute and second.
            // updateStart then recomputes the duration.
            mainScreenView.showTimePickerDialog(TimePickerDialog.OnTimeSetListener(
                    { _, hourOfDay, minute, second ->
                        val date = DateTime(event.startTime).withHourOfDay(hourOfDay).withMinuteOfHour(minute).withSecondOfMinute(second)
                        updateStart(date)
                    }),
                    DateTime(event.startTime))
        }

        findViewById<TextView>(ViewIds.feedingEndView).setOnClickListener {
            mainScreenView.showTimePickerDialog(TimePickerDialog.OnTimeSetListener(
                    { _, hourOfDay, minute, second ->
                        val date = DateTime(event.endTime).withHourOfDay(hourOfDay).withMinuteOfHour(minute).withSecondOfMinute(second)
                        updateEnd(date)
                    }),
                    DateTime(event.endTime),
                    DateTime(event.startTime))
        }

        findViewById<TextView>(ViewIds.feedingDurationInputView).setOnClickListener {
            mainScreenView.showValuePickerDialog(
                    object : ValuePickerDialog.ValueListener {
                        override fun onValueChosen(value: Double, type: Int) {
                            // Truncates the picked value to whole minutes. For example, 12.7
                            // becomes 12, which is 720000 ms.
                            val minutes = value.toLong()
                            val milliseconds = TimeUnit.MINUTES.toMillis(minutes)
                            updateEndFromDuration(milliseconds)
                        }
                    })
        }

        findViewById<TextView>(ViewIds.feedingDateView).setOnClickListener {
            mainScreenView.showDatePickerDialog(DatePickerDialog.OnDateSetListener {
                // The block is a lambda that is called at once through the trailing (). m + 1
                // turns the picker's zero-based month into Joda's 1 to 12 month.
                _, y, m, d ->  {
                    val startDate = DateTime(event.startTime).withDate(y, m + 1, d)
                    val endDate = DateTime(event.endTime).withDate(y, m + 1, d)

                    // Start and end both move to the chosen date and keep their times of day.
                    event.startTime = startDate.millis
                    event.endTime = endDate.millis

                    findViewById<TextView>(ViewIds.feedingDateView).text = startDate.toString("dd MMM")
                }()
            })
        }
    }

    fun setMainView(mainScreenView: MainScreenView) {
        this.mainScreenView = mainScreenView
    }

    /**
     * Compared by equality against the default. A new event gets LeftBreast and runs from now to
     * five minutes later, giving a duration of 300000 ms.
     */
    fun setEvent(event: Event) {
        if (event == Event.getDefault()) {
            val now = DateTime.now()

            this.event = Event().apply {
                type = FeedingType.LeftBreast
                babyId = App.getInstance().currentBaby.baby.babyId

                startTime = now.millis
                endTime = now.plusMinutes(5).millis

                duration = endTime - startTime
            }
        } else {
            this.event = event
        }

        // Runs the same path as a button tap, so the button state matches the loaded type.
        setActiveEventType(this.event.type)

        DateTime(this.event.startTime).let {
            findViewById<TextView>(ViewIds.feedingDateView).text = it.toString("dd MMM")
            findViewById<TextView>(ViewIds.feedingBeginView).text = it.toString("HH:mm")
        }

        DateTime(this.event.endTime).let {
            findViewById<TextView>(ViewIds.feedingEndView).text = it.toString("HH:mm")
        }

        findViewById<TextView>(ViewIds.feedingDurationInputView).text = formatDuration(this.event.duration)
        findViewById<EditText>(ViewIds.notesInputView).setText(this.event.comment)
    }

    private fun updateStart(date: DateTime) {
        event.startTime = date.millis
        // Duration is always derived as end minus start, so the label follows either edge.
        event.duration = event.endTime - event.startTime

        findViewById<TextView>(ViewIds.feedingBeginView).text = date.toString("HH:mm")
        findViewById<TextView>(ViewIds.feedingDurationInputView).text = formatDuration(event.duration)
    }

    private fun updateEnd(date: DateTime) {
        event.endTime = date.millis
        event.duration = event.endTime - event.startTime

        findViewById<TextView>(ViewIds.feedingEndView).text = date.toString("HH:mm")
        findViewById<TextView>(ViewIds.feedingDurationInputView).text = formatDuration(event.duration)
    }

    /**
     * The start stays fixed and the end follows the duration. For example, a 10:00 start plus
     * 720000 ms gives a 10:12 end.
     */
    private fun updateEndFromDuration(millis: Long) {
        event.duration = millis
        event.endTime = event.startTime + event.duration

        findViewById<TextView>(ViewIds.feedingEndView).text = DateTime(event.endTime).toString("HH:mm")
        findViewById<TextView>(ViewIds.feedingDurationInputView).text = formatDuration(event.duration)
    }

    /**
     * Returns false without animating when the panel is already in the requested state, and true
     * once an animation starts.
     */
    fun animateVisibility(visible: Boolean, onEnd: (() -> Unit)? = null): Boolean {
        if ((visible && visibility == View.VISIBLE) || (!visible && visibility == View.GONE))
            return false

        ViewAnimations.fade(findViewById(ViewIds.overlayView), 500, visible)

        // Shown before the slide starts so that the motion is seen. Hiding sets GONE only when the
        // animation ends.
        if (visible) visibility = View.VISIBLE

        // The guideline percentage moves between 2 and 1. A value of 2 places the guideline below
        // the layout, so showing slides the panel up and hiding slides it back down.
        val animator = if (visible) {
            ValueAnimator.ofFloat(2f, 1f)
        } else {
            ValueAnimator.ofFloat(1f, 2f)
        }

        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 500
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.invoke()
                // Brings back fabView, which is looked up from the root view, once the panel has
                // finished hiding.
                if (!visible) rootView.findViewById<View>(R.id.fabView).visibility = View.VISIBLE

                // Detaches this listener after it fires once.
                animator.removeListener(this)
            }
        })

        // Slides the panel by moving the bottom guideline's percentage position
        animator.addUpdateListener { valueAnimator ->
            val percentage = valueAnimator.animatedValue as Float

            findViewById<Guideline>(ViewIds.bottomGuideline).let {
                val params = it.layoutParams as ConstraintLayout.LayoutParams
                params.guidePercent = percentage
                it.layoutParams = params
            }
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // GONE is set only after the slide out, so the panel stays drawn while it moves.
                if (!visible) visibility = View.GONE
            }
        })

        animator.start()

        return true
    }

    /**
     * toMinutes truncates, so 330000 ms shows as 5 followed by the minutes unit string.
     */
    private fun formatDuration(millis: Long): String {
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        return String.format(Locale.getDefault(), "%d ${resources.getString(R.string.unit_time_minutes_single)}", minutes)
    }
}
