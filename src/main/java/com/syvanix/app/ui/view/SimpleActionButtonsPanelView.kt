/*
 * Panel of four feeding-type slots, each made of an icon and a label. After inflation,
 * onFinishInflate makes the panel the click listener of each child that forEachChild visits.
 * onClick maps a slot's label or icon id to a FeedingType, pulses that slot's icon and reports the
 * type to the callback stored by setCallback. Until setCallback is called, clicks only pulse.
 */
package com.syvanix.app.ui.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.data.event.FeedingType
import com.syvanix.app.extensions.forEachChild

class SimpleActionButtonsPanelView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), View.OnClickListener {

    private var callback: ActionCallback? = null

    /**
     * Scales the view to 120% around its centre. With a repeatCount of 1 and REVERSE mode, the 100
     * ms grow plays once forward and once backward, about 200 ms in all.
     */
    private fun pulse(view: View) {
        val animation = ScaleAnimation(
            1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        animation.repeatCount = 1
        animation.repeatMode = Animation.REVERSE
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.duration = 100

        view.startAnimation(animation)
    }

    override fun onClick(view: View) {

        // A slot's label id and icon id share a branch. Clicked ids that match no branch do
        // nothing.
        when (view.id) {
            R.id.type1LabelView, R.id.type1View -> {
                // Looks up the icon with ViewIds rather than using the clicked view, so tapping
                // the label still pulses the icon.
                val typeView = findViewById<ImageView>(ViewIds.type1View)
                pulse(typeView)
                callback?.onActionSelected(FeedingType.LeftBreast)
            }
            R.id.type2LabelView, R.id.type2View -> {
                val typeView = findViewById<ImageView>(ViewIds.type2View)
                pulse(typeView)
                callback?.onActionSelected(FeedingType.RightBreast)
            }
            R.id.type3LabelView, R.id.type3View -> {
                val typeView = findViewById<ImageView>(ViewIds.type3View)
                pulse(typeView)
                callback?.onActionSelected(FeedingType.Bottle)
            }
            R.id.type4LabelView, R.id.type4View -> {
                val typeView = findViewById<ImageView>(ViewIds.type4View)
                pulse(typeView)
                callback?.onActionSelected(FeedingType.Food)
            }
        }

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs after the XML children exist, so the listener reaches them.
        forEachChild<View> {
            it.setOnClickListener(this)
        }
    }

    /**
     * Only one callback is held, and each call replaces the previous one.
     */
    fun setCallback(callback: ActionCallback) {
        this.callback = callback
    }

    interface ActionCallback {
        fun onActionSelected(type: FeedingType)
    }


}
