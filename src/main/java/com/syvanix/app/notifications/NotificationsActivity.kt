/*
 * Hosts NotificationsFragment in the activity's content view. Other screens open it through
 * start().
 */
package com.syvanix.app.notifications

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.syvanix.app.notifications.ui.NotificationsFragment

class NotificationsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adds the fragment only on first creation. After recreation, the fragment manager
        // restores it, and replacing it again would drop the restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(android.R.id.content, NotificationsFragment.create())
                    .commit()
        }
    }

    companion object {

        fun start(from: Activity) {
            from.startActivity(Intent(from, NotificationsActivity::class.java))
        }
    }
}
