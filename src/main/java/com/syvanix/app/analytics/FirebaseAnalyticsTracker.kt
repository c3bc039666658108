/*
 * Implements the tracker by forwarding each call to one FirebaseAnalytics instance obtained from
 * the given context. A photo upload becomes an "upload_photo" event with the source under
 * "photo_source". Simple events are logged with no parameter bundle. Screens go through
 * setCurrentScreen with no class override.
 */
package com.syvanix.app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTracker(context: Context) : AnalyticsTracker {
    private val firebase = FirebaseAnalytics.getInstance(context)

    override fun trackPhotoUpload(source: String) {
        val extra = Bundle()
        extra.putString("photo_source", source)
        firebase.logEvent("upload_photo", extra)
    }

    override fun trackSimpleEvent(name: String) {
        firebase.logEvent(name, null)
    }

    override fun trackEvent(name: String, bundle: Bundle) {
        firebase.logEvent(name, bundle)
    }

    override fun trackScreen(activity: Activity, screenName: String) {
        firebase.setCurrentScreen(activity, screenName, null)
    }

}
