/*
 * Contract for reporting screen views, photo uploads and named events, with optional parameters.
 */
package com.syvanix.app.analytics

import android.app.Activity
import android.os.Bundle

interface AnalyticsTracker {
    fun trackScreen(activity: Activity, screenName: String)
    fun trackPhotoUpload(source: String)
    fun trackEvent(name: String, bundle: Bundle)
    fun trackSimpleEvent(name: String)
}
