/*
 * Opens the app's page in the store named by the config_store_type string resource. The string is
 * mapped to a StoreType, and each known store is opened through a view intent started from the
 * application context, while an unknown store is only logged.
 */
package com.syvanix.app.support

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.syvanix.app.App
import com.syvanix.app.R

object StoreRater {
    val TAG = this::class.java.simpleName

    fun openStoreListing() {
        val applicationPackage = App.getInstance().packageName
        val storeType = StoreType.fromString(App.getInstance().getString(R.string.config_store_type))

        when (storeType) {
            // The market scheme is tried first; if no installed app handles it, startActivity
            // throws ActivityNotFoundException and the Play web page is opened instead.
            StoreRater.StoreType.GOOGLE -> try {
                openUrl("market://details?id=$applicationPackage")
            } catch (e: ActivityNotFoundException) {
                openUrl("https://play.google.com/store/apps/details?id=$applicationPackage")
            }

            StoreRater.StoreType.AMAZON -> openUrl("http://www.amazon.com/gp/mas/dl/android?p=" + applicationPackage)

            StoreRater.StoreType.UNKNOWN -> Log.w(TAG, "Unsupported store type")
        }
    }

    private fun openUrl(url: String) {
        // The new-task flag is set because the application context, not an activity, starts the
        // intent.
        App.getInstance().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK })
    }

    enum class StoreType {
        GOOGLE,
        AMAZON,
        UNKNOWN;

        companion object {
            fun fromString(stringType: String): StoreType {
                for (type in StoreType.values())
                    // The input is upper-cased before comparing, so "google" and "Google" both
                    // match GOOGLE.
                    if (stringType.toUpperCase() == type.name)
                        return type

                // Any string that matches no name, including UNKNOWN's fallback case, is logged
                // and mapped to UNKNOWN.
                Log.w(StoreRater.TAG, "Couldn't resolve store for string: $stringType")

                return UNKNOWN
            }
        }
    }
}
