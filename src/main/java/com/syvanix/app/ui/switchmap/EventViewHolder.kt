/*
 * Renders one feeding event in the timeline: start time, a type icon, a detail line built from
 * duration, food, amount and comment, and connector lines above and below. Tapping "more" fades in
 * the delete and edit buttons for about two seconds, and those buttons act only while fully
 * opaque. Delete asks for confirmation, then shrinks the icon and fades the text. Only when the
 * shrink ends does it hide the row and remove the event from the current baby. bind resets what
 * that sequence leaves behind, because holders are reused.
 */
package com.syvanix.app.ui.switchmap

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.commons.AnimationEndListener
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.extensions.ImageUtils
import com.syvanix.app.mainscreen.contract.MainScreenView
import com.syvanix.app.ui.timeline.TimelineAdapter
import com.syvanix.app.ui.timeline.TimelineItem
import org.joda.time.DateTime
import java.util.Locale
import java.util.concurrent.TimeUnit

class EventViewHolder(itemView: View, adapter: TimelineAdapter) : ItemViewHolder(itemView, adapter) {

    private val deleteView = itemView.findViewById<View>(R.id.deleteView)
    private val editView = itemView.findViewById<View>(R.id.editView)
    private val moreView = itemView.findViewById<View>(R.id.moreView)
    private val connectTopView = itemView.findViewById<View>(R.id.connect_top)
    private val connectBottomView = itemView.findViewById<View>(R.id.connect_bottom)
    private val extraView = itemView.findViewById<TextView>(R.id.extraView)
    private val startTimeView = itemView.findViewById<TextView>(R.id.start_time)
    private val iconView = itemView.findViewById<ImageView>(R.id.icon)
    private val context: Context = itemView.context
    /**
     * Set on every bind and read by the click handlers, so those handlers depend on bind having
     * run first.
     */
    private lateinit var listEntry: TimelineItem

    init {
        moreView.setOnClickListener { playFadeAnimation() }
        deleteView.setOnClickListener {
            // Taps are ignored while the button is hidden or still fading in. Alpha reaches 1f
            // only at the end of the fade-in started by the more button.
            if (it.alpha == 1f) {
                showDeleteDialog()
            }
        }
        editView.setOnClickListener {
            if (it.alpha == 1f) {
                openEditScreen()
            }
        }
    }

    /**
     * The dialog reuses the row's current icon. On confirm, the icon scales to nothing around its
     * center over 500 ms while both text views fade over 300 ms.
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(context, R.style.AppTheme_Dialog)
                .setIcon(iconView.drawable)
                .setMessage(R.string.delete_event_message)
                .setPositiveButton(R.string.delete_event_confirm) { _, _ ->
                    val animation = ScaleAnimation(
                            1f, 0f,
                            1f, 0f,
                            Animation.RELATIVE_TO_SELF, .5f,
                            Animation.RELATIVE_TO_SELF, .5f)
                    animation.duration = 500
                    animation.fillBefore = true
                    animation.setAnimationListener(object : AnimationEndListener() {
                        // Deletion waits for the 500 ms shrink to finish, and INVISIBLE keeps the
                        // emptied row hidden until the list rebinds it.
                        override fun onAnimationEnd(animation: Animation) {
                            itemView.visibility = View.INVISIBLE
                            App.getInstance().currentBaby.baby.deleteEvent(listEntry.event)
                        }
                    })
                    val alpha = AlphaAnimation(1f, 0f)
                    alpha.duration = 300
                    // fillAfter keeps the text at zero alpha after the fade ends instead of
                    // snapping back.
                    alpha.fillAfter = true
                    iconView.startAnimation(animation)
                    startTimeView.startAnimation(alpha)
                    extraView.startAnimation(alpha)
                }
                .setNegativeButton(R.string.delete_event_cancel, null)
                .show()
    }

    /**
     * Casts the context to MainScreenView, so this holder must be inflated with the main screen as
     * its context.
     */
    private fun openEditScreen() {
        (context as MainScreenView).showSaveFeedingView(listEntry.event)
    }

    /**
     * Fades both buttons in over 500 ms, then posts a fade-out for 2000 ms later. A second tap
     * within that window posts another fade-out, so the buttons start hiding 2 s after the first
     * tap.
     */
    private fun playFadeAnimation() {
        deleteView.animate().setInterpolator(AccelerateDecelerateInterpolator()).setDuration(500).alpha(1f).start()
        editView.animate().setInterpolator(AccelerateDecelerateInterpolator()).setDuration(500).alpha(1f).start()
        deleteView.postDelayed({
            deleteView.animate().setInterpolator(AccelerateDecelerateInterpolator()).setDuration(500).alpha(0f).start()
            editView.animate().setInterpolator(AccelerateDecelerateInterpolator()).setDuration(500).alpha(0f).start()
        }, TimeUnit.SECONDS.toMillis(2))
    }

    override fun bind(entry: TimelineItem) {
        this.listEntry = entry
        val item = this.listEntry.event
        // Undoes the INVISIBLE and the kept text fade left by a delete on a recycled holder. The
        // action buttons are hidden again as well.
        itemView.visibility = View.VISIBLE
        startTimeView.clearAnimation()
        extraView.clearAnimation()
        deleteView.alpha = 0f
        editView.alpha = 0f
        // Start time as 24-hour HH:mm from the event's startTime millis.
        startTimeView.text = DateTime(item.startTime).toString("HH:mm")
        // Cleared first, so types with no extra detail, or a bottle with no amount, show no text
        // left from an earlier bind.
        extraView.text = ""
        when (item.type) {
            FeedingType.RightBreast, FeedingType.LeftBreast -> {
                extraView.text = ImageUtils.formatDuration(item.duration, itemView.context)
            }
            // Food shows its foodType alone, or followed by the converted amount when amount is
            // positive. %.0f rounds to a whole number, so a converted 119.6 in unit u gives
            // "<foodType>, 120 u".
            FeedingType.Food -> {
                var extraAmount = ""
                if (item.amount > 0) {
                    val unitSystem = App.getInstance().currentBaby.unitSystem
                    val unitName = unitSystem.getAmountUnitName(itemView.context)
                    extraAmount = String.format(Locale.getDefault(), "%1\$.0f %2\$s", unitSystem.convertAmount(item.amount), unitName)
                    extraAmount = "${item.foodType}, $extraAmount"
                } else {
                    extraAmount = item.foodType.toString()
                }
                extraView.text = extraAmount
            }
            FeedingType.Bottle -> {
                // Bottle shows only the rounded amount and unit name, and nothing when amount is
                // zero or less.
                if (item.amount > 0) {
                    val unitSystem = App.getInstance().currentBaby.unitSystem
                    val unitName = unitSystem.getAmountUnitName(itemView.context)
                    val extraAmount = String.format(Locale.getDefault(), "%1\$.0f %2\$s", unitSystem.convertAmount(item.amount), unitName)
                    extraView.text = extraAmount
                }
            }
            else -> {
                // do not display anything else
            }
        }
        // add comment
        if (!item.comment.isNullOrBlank()) {
            // A comment follows a comma when the line already has text. For example, "X" with
            // comment "c" becomes "X, c", while an empty line becomes " c" with a leading space.
            var str = extraView.text.toString()
            if (!str.isBlank()) {
                str += ","
            }
            extraView.text = "$str ${item.comment}"
        }
        // viewType selects which connector halves show: 0 neither, 1 bottom only, 2 both, 3 top
        // only. Any other value leaves the visibilities from the holder's previous bind.
        when (entry.viewType) {
            0 -> {
                connectTopView.visibility = View.INVISIBLE
                connectBottomView.visibility = View.INVISIBLE
            }
            1 -> {
                connectTopView.visibility = View.INVISIBLE
                connectBottomView.visibility = View.VISIBLE
            }
            2 -> {
                connectTopView.visibility = View.VISIBLE
                connectBottomView.visibility = View.VISIBLE
            }
            3 -> {
                connectTopView.visibility = View.VISIBLE
                connectBottomView.visibility = View.INVISIBLE
            }
        }
        iconView.setImageDrawable(ContextCompat.getDrawable(context, item.type.icon))
    }

}
