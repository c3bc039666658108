/*
 * Shows the time gap between an event and the adapter item directly before it. The gap ends at the
 * previous item's start time. It begins at this entry's end or start time, depending on the
 * adapter's interval mode. It is written as days, hours and minutes joined by commas, with seconds
 * only when no larger unit is present. Any exception shows "..." and is logged to Crashlytics.
 */
package com.syvanix.app.ui.switchmap

import android.view.View
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.syvanix.app.R
import com.syvanix.app.data.event.IntervalMode
import com.syvanix.app.ui.timeline.TimelineAdapter
import com.syvanix.app.ui.timeline.TimelineItem
import org.joda.time.Interval
import org.joda.time.PeriodType

class IntervalViewHolder(itemView: View, adapter: TimelineAdapter) : ItemViewHolder(itemView, adapter) {

    private val intervalView = itemView.findViewById<TextView>(R.id.interval)

    override fun bind(entry: TimelineItem) {
        try {
            val list = adapter.items
            // Needs adapterPosition to be at least 1. At position 0 or NO_POSITION the lookup
            // throws, and the catch shows "...".
            val prevEntry = list[this.adapterPosition - 1]
            val intervalStart: Long
            val intervalEnd: Long = prevEntry.event.startTime
            intervalStart = when (adapter.interval) {
                IntervalMode.end2start -> entry.event.endTime
                IntervalMode.start2start -> entry.event.startTime
            }
            val rs = itemView.resources
            // negative interval: show one second
            if (intervalStart > intervalEnd) {
                intervalView.text = rs.getQuantityString(R.plurals.seconds, 1, 1)
                return
            }
            // Normalized to days, hours, minutes and seconds. For example, 26 h 5 min 30 s becomes
            // parts for 1 day, 2 hours and 5 minutes, and the 30 s is dropped because larger units
            // are present.
            val interval = Interval(intervalStart, intervalEnd).toPeriod().normalizedStandard(PeriodType.dayTime())
            val days = interval.getDays()
            val hours = interval.getHours()
            val minutes = interval.getMinutes()
            val seconds = interval.getSeconds()
            val sb = StringBuilder()
            if (days > 0) { sb.append(rs.getQuantityString(R.plurals.days, days, days)) }
            if (hours > 0) {
                if (sb.isNotEmpty()) { sb.append(", ") }
                sb.append(rs.getQuantityString(R.plurals.hours, hours, hours))
            }
            if (minutes > 0) {
                if (sb.isNotEmpty()) { sb.append(", ") }
                sb.append(rs.getString(R.string.unit_time_minutes, minutes))
            }
            if (sb.isEmpty() && seconds > 0) {
                sb.append(rs.getQuantityString(R.plurals.seconds, seconds, seconds))
            }
            // Reached when the gap is under one second, including equal timestamps.
            if (sb.isEmpty()) {
                sb.append("...")
            }
            intervalView.text = sb.toString()
        } catch (ex: Exception) {
            intervalView.text = "..."
            Crashlytics.logException(ex)
        }
    }

}
