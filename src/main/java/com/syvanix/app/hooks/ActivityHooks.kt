/*
 * Declares callbacks for when an activity, its view or a container is attached, and for when an
 * activity resumes or pauses.
 */
package com.syvanix.app.hooks

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

interface ActivityHooks {
    fun onActivityAttached(activity: Activity)
    fun onViewAttached(activity: Activity, view: View)
    fun onContainerAttached(container: ViewGroup, context: Context)
    fun onActivityResumed(activity: Activity)
    fun onActivityPaused(activity: Activity)
}
