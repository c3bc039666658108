package com.syvanix.app.extensions;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {

    /**
     * {@link Animation} to slide target view out of the screen
     * @param targetView to be moved
     * @param duration  in milliseconds
     * @param listener to be notified about animation progress
     */
    public static void slideOutDown(View targetView, int duration, Animation.AnimationListener listener) {
        // The Y delta is bottom plus height in the parent's pixels. A view with bottom 800 and
        // height 200 moves down by 1000.
        Animation slideOutDown = new TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                targetView.getBottom() + targetView.getHeight() // move it from current position to bottom + its height
        );
        slideOutDown.setInterpolator(new AccelerateInterpolator());
        slideOutDown.setAnimationListener(listener);
        // Fill-after is not set, so the view snaps back to its layout position when the animation
        // ends unless the listener hides it.
        slideOutDown.setFillBefore(true);
        slideOutDown.setDuration(duration);
        targetView.startAnimation(slideOutDown);
    }

    /**
     * {@link Animation} to slide target view into the screen
     * @param targetView to be moved
     * @param duration  in milliseconds
     * @param listener to be notified about animation progress
     */
    public static void slideInUp(View targetView, int duration, Animation.AnimationListener listener) {
        // Starts offset by the same bottom-plus-height distance that slideOutDown uses, and ends
        // at the layout position.
        Animation slideInUp = new TranslateAnimation(
                0.0f,
                0.0f,
                targetView.getBottom() + targetView.getHeight(),
                0.0f
        );
        slideInUp.setInterpolator(new AccelerateDecelerateInterpolator());
        slideInUp.setAnimationListener(listener);
        slideInUp.setFillBefore(true);
        slideInUp.setDuration(duration);
        targetView.startAnimation(slideInUp);
    }

    public static void fade(View targetView, int duration, boolean fadeIn) {
        // Only the drawing is animated; the view's alpha property never changes, so a faded-out
        // view shows again once the animation ends.
        AlphaAnimation animation = fadeIn ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        animation.setFillBefore(true);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator());
        targetView.startAnimation(animation);
    }
}
