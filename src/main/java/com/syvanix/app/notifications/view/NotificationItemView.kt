/*
 * Provides a settings row view that inflates its own layout and sets its title and switch state
 * once, at construction. It reports switch toggles and taps on the settings icon to an optional
 * Listener, together with its notification type. Rows are normally made through Builder, whose
 * defaults are -1 resources, type Unknown, no listener and disabled. The subtitle is not set at
 * construction: bindInterval writes it later from an interval, and the format differs for alarm
 * rows and notification rows.
 */
package com.syvanix.app.notifications.view

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.SwitchCompat
import android.widget.ImageView
import android.widget.TextView
import com.syvanix.app.R
import com.syvanix.app.ViewIds
import com.syvanix.app.extensions.inflate
import com.syvanix.app.notifications.NotificationInterval
import com.syvanix.app.notifications.NotificationType

class NotificationItemView(context: Context,
                           private val titleRes: Int,
                           private val subTitleRes: Int,
                           val notificationType: NotificationType,
                           private val listener: Listener? = null,
                           private val notificationEnabled: Boolean) : ConstraintLayout(context) {

    /**
     * Each callback receives the row and its type, so one listener can serve every row.
     */
    interface Listener {
        fun onSettingsClick(view: NotificationItemView, notificationType: NotificationType)
        fun onSwitchChanged(view: NotificationItemView, notificationType: NotificationType, enabled: Boolean)
    }

    class Builder(private val context: Context) {
        /**
         * Stays -1 unless setTitleRes is called; init passes titleRes to getString, which throws
         * Resources.NotFoundException for an id that does not exist.
         */
        private var titleRes: Int = -1
        private var subTitleRes: Int = -1
        private var notificationType: NotificationType = NotificationType.Unknown
        private var listener: Listener? = null
        private var notificationEnabled: Boolean = false

        fun setSubTitleRes(subTitleRes: Int): Builder {
            this.subTitleRes = subTitleRes
            return this
        }

        fun setTitleRes(titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun setNotificationType(notificationType: NotificationType): Builder {
            this.notificationType = notificationType
            return this
        }

        fun setListener(callback: Listener): Builder {
            this.listener = callback
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.notificationEnabled = enabled
            return this
        }

        fun build(): NotificationItemView {
            return NotificationItemView(context, titleRes, subTitleRes, notificationType, listener, notificationEnabled)
        }
    }

    companion object {
        fun newBuilder(context: Context): Builder {
            return Builder(context)
        }
    }

    /**
     * Uses the same values as an empty Builder, so the title resource passed to init is -1.
     */
    constructor(context: Context) : this(context, -1, -1, NotificationType.Unknown, null, false)

    init {
        // Attaches the inflated layout to this view, so the findViewById calls below find its
        // children.
        inflate<ConstraintLayout>(R.layout.v_notification, true)
        val titleTextView: TextView = findViewById(ViewIds.titleView)
        titleTextView.text = context.getString(titleRes)
        val check: SwitchCompat = findViewById(ViewIds.switcherView)
        // Set before the change listener is attached, so the initial state does not call
        // onSwitchChanged.
        check.isChecked = notificationEnabled
        findViewById<SwitchCompat>(ViewIds.switcherView).setOnCheckedChangeListener { compoundButton, checked ->
            listener?.onSwitchChanged(this, notificationType, checked)
        }
        findViewById<ImageView>(ViewIds.settingsView).setOnClickListener {
            listener?.onSettingsClick(this, notificationType)
        }
    }

    fun bindInterval(interval: NotificationInterval) {
        // Only Alarm and Notification rows can be bound; any other type, Unknown included, throws
        // IllegalArgumentException.
        when (notificationType) {
            NotificationType.Alarm -> {
                // Alarm subtitles use minutes only, and interval.hours is ignored.
                val minutesText = context.resources.getQuantityString(R.plurals.minutes, interval.minutes, interval.minutes)
                val subTitleTextView: TextView = findViewById(ViewIds.subtitleView)
                subTitleTextView.text = context.getString(subTitleRes, minutesText)
            }
            NotificationType.Notification -> {
                val minutesText = context.resources.getQuantityString(R.plurals.minutes, interval.minutes, interval.minutes)
                // Stays empty when hours is 0, so only minutes show. With hours 2 and minutes 15
                // it becomes the hours plural for 2 plus a space, placed before the minutes text.
                var hoursText = ""
                if (interval.hours > 0) {
                    hoursText = context.resources.getQuantityString(R.plurals.hours, interval.hours, interval.hours) + " "
                }
                val subTitleTextView: TextView = findViewById(ViewIds.subtitleView)
                subTitleTextView.text = context.getString(subTitleRes, hoursText, minutesText)
            }
            else -> throw IllegalArgumentException("Unknown notification type: $notificationType")
        }
    }
}
