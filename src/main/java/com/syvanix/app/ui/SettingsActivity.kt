/*
 * Shows a settings screen with a toolbar back arrow and one radio group that chooses how intervals
 * are measured, end2start or start2start. onCreate reads the stored "interval" preference, checks
 * the matching button, and only then attaches the listener. The listener saves the new choice and
 * calls onBabyUpdated on the current baby holder, passing its unchanged baby.
 */
package com.syvanix.app.ui

import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.Toolbar
import android.widget.RadioGroup
import com.syvanix.app.App
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.commons.BaseActivity
import com.syvanix.app.data.event.IntervalMode

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_settings)

        val toolbarView = findViewById<Toolbar>(ViewIds.toolbarView)
        toolbarView.navigationIcon = ResourcesCompat.getDrawable(toolbarView.resources, R.drawable.ic_arrow_back_white, null)
        toolbarView.title = getString(R.string.settings_activity_title)
        toolbarView.setNavigationOnClickListener { onBackPressed() }

        // предварительная загрузка настроек
        val selectedMode = IntervalMode.valueOf(App.getInstance().preferences.getString("interval", IntervalMode.end2start.name) ?: IntervalMode.end2start.name)
        when (selectedMode) {
            IntervalMode.end2start -> findViewById<RadioGroup>(ViewIds.interval).check(R.id.end2start)
            IntervalMode.start2start -> findViewById<RadioGroup>(ViewIds.interval).check(R.id.start2start)
        }
        // Attached after check() so that setting the preloaded selection does not fire the
        // listener and write the preference back.
        findViewById<RadioGroup>(ViewIds.interval).setOnCheckedChangeListener(IntervalChangeListener)

    }

    /**
     * A stateless object that holds no activity reference and reaches state only through
     * App.getInstance().
     */
    private object IntervalChangeListener : RadioGroup.OnCheckedChangeListener {

        /**
         * Maps the checked button id to the mode name stored under "interval". Any other id puts
         * nothing, but apply() still runs and onBabyUpdated is still called.
         */
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            val currentBaby = App.getInstance().currentBaby
            val edit = App.getInstance().preferences.edit()
            when(checkedId) {
                R.id.end2start -> edit.putString("interval", IntervalMode.end2start.name)
                R.id.start2start -> edit.putString("interval", IntervalMode.start2start.name)
            }
            // apply() updates the in-memory preferences at once and writes to disk later, so code
            // run from onBabyUpdated already reads the new mode.
            edit.apply()
            currentBaby.onBabyUpdated(currentBaby.baby)
        }

    }

}
