/*
 * Lets an animation callback react only to the end: start and repeat do nothing here, so a
 * subclass needs to implement just onAnimationEnd.
 */
package com.syvanix.app.commons

import android.view.animation.Animation

abstract class AnimationEndListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
