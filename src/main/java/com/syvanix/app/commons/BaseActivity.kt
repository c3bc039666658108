/*
 * Base activity that adds slide transitions on open and close, plus a delayed rate-us check
 * reported to analytics.
 */
package com.syvanix.app.commons

import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import c.a.a.a_2
import com.syvanix.app.App
import com.syvanix.app.R
import java.util.concurrent.TimeUnit

abstract class BaseActivity : AppCompatActivity() {
    private val handler = Handler()

    fun scheduleRateUsPrompt() {
        // Runs after two seconds and does nothing if the activity is finishing by then; the event
        // is tracked only when a_2.b(this) also returns true.
        handler.postDelayed({
            if (!isFinishing
                    && a_2.b(this)
            ) {
                App.getInstance().analytics.trackSimpleEvent("rate_us_show")
            }
        }, TimeUnit.SECONDS.toMillis(2))
    }

    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.stay, R.anim.slide_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null state means a fresh start, not a recreation, so the slide-in plays once per
        // launch.
        if (savedInstanceState == null) {
            overridePendingTransition(R.anim.slide_in, R.anim.stay)
        }
    }
}
