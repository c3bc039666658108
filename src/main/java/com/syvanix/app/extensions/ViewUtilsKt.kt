/*
 * Extension helpers for Android UI and data code: reading cursor columns by name, iterating and
 * inflating views with a cast to a reified type, launching a feedback email, looking up a list
 * index with a fallback, and setting visibility on several views at once. The animation helpers
 * forward their arguments unchanged to ViewAnimations.
 */
@file:JvmName("ViewUtilsKt")

package com.syvanix.app.extensions

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import com.syvanix.app.App

fun Cursor.getDouble(name: String): Double {
    return getDouble(getColumnIndex(name))
}

fun Cursor.getLong(name: String): Long {
    return getLong(getColumnIndex(name))
}

/**
 * A null column value comes back as an empty string, so callers never get null from this overload.
 */
fun Cursor.getString(name: String): String {
    return getString(getColumnIndex(name)).orEmpty()
}

/**
 * Reversed order visits the last child first, so indices of unvisited children stay valid if
 * action removes the current child; a child that is not a T fails the cast.
 */
inline fun <reified T : View> ViewGroup.forEachChild(reversed: Boolean = false, action: (T) -> Unit) {
    (if (reversed) (childCount - 1 downTo 0) else (0 until childCount)).forEach { action(getChildAt(it) as T) }
}

inline fun <reified T : View> ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = false): T {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot) as T
}

fun sendFeedbackEmail() {
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        type = "message/rfc822"
        data = Uri.parse("mailto:")
        // The flag is needed because the intent is started from the application context rather
        // than an activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        putExtra(Intent.EXTRA_SUBJECT, "Usage feedback")
    }

    // The email app is only launched if some activity can handle the intent; otherwise the call
    // does nothing.
    if (emailIntent.resolveActivity(App.getInstance().packageManager) != null) {
        App.getInstance().startActivity(emailIntent)
    }
}

fun <T> ArrayList<T>.indexOfOrDefault( element: T, defaultIndex: Int): Int {
    val index = indexOf(element)
    // For example, looking up a missing element in [a, b] with defaultIndex 0 makes indexOf give
    // -1, so 0 is returned.
    return if(index < 0) defaultIndex else index
}

fun setVisibility(visibility : Int, vararg views: View) = views.forEach { it.setVisibility(visibility) }

fun View.fade(duration: Int, fadeIn: Boolean) = ViewAnimations.fade(this, duration, fadeIn)

fun View.slideInUp(duration: Int, listener: Animation.AnimationListener?) = ViewAnimations.slideInUp(this, duration, listener)

fun View.slideOutDown(duration: Int, listener: Animation.AnimationListener?) = ViewAnimations.slideOutDown(this, duration, listener)
