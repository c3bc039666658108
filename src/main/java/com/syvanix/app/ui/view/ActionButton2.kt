/*
 * Binds one FeedingType to an icon and label pair. The constructor fills both views from the
 * type's icon and label resources and sends icon taps to the given listener along with that type.
 * setActive then fades the pair between a full-opacity state and a dimmed state in which the label
 * disappears.
 */
package com.syvanix.app.ui.view

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView
import android.view.animation.AccelerateDecelerateInterpolator
import com.syvanix.app.App
import com.syvanix.app.data.event.FeedingType

class ActionButton2(
    private val type: FeedingType, private val icon: ImageView,
    private val label: TextView, clickListener: (FeedingType) -> Unit
) {

    init {
        icon.setImageDrawable(ContextCompat.getDrawable(App.getInstance(), type.smallIcon))
        label.setText(App.getInstance().getText(type.eventTypeLabel))
        // Only the icon gets a click listener, so taps on the label are not forwarded.
        icon.setOnClickListener {
            clickListener(type)
        }
    }


    fun setActive(active: Boolean) {
        if (active) {
            icon.animate().apply {
                alpha(1f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
                start()
            }
            label.animate().apply {
                alpha(1f)
                interpolator = AccelerateDecelerateInterpolator()
                // The label fades in over 500 ms, more slowly than the icon's 200 ms.
                duration = 500
                start()
            }
        } else {
            icon.animate().apply {
                alpha(0.5f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
                start()
            }
            label.animate().apply {
                // At alpha 0 the label is invisible but still keeps its place in the layout, while
                // the icon stays half visible.
                alpha(0.0f)
                interpolator = AccelerateDecelerateInterpolator()
                duration = 200
                start()
            }
        }

    }


}
