/*
 * Renders a timeline day header: the event's day as a localized date, a connector line, and a row
 * of colored dots for the entry's children. The connector is shown only while the entry is
 * expanded, and INVISIBLE keeps its space in the layout when collapsed. Each bind clears and
 * rebuilds the dots, so a recycled holder never keeps dots from an earlier day. All dots share one
 * LayoutParams built once per holder.
 */
package com.syvanix.app.ui.switchmap

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syvanix.app.R
import com.syvanix.app.commons.DotView
import com.syvanix.app.ui.timeline.TimelineAdapter
import com.syvanix.app.ui.timeline.TimelineItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateHeaderViewHolder(itemView: View, adapter: TimelineAdapter) : ItemViewHolder(itemView, adapter) {

    private val dateView = itemView.findViewById<TextView>(R.id.dateView)
    private val connectorView = itemView.findViewById<View>(R.id.connectorView)
    private val eventsLayout = itemView.findViewById<ViewGroup>(R.id.eventsLayoutView)
    /**
     * Square dots sized from timeline_header_dot_size, with a left margin of half that size. For
     * example, a 12 px dot gets a 6 px gap, and a 13 px dot also gets 6 px through integer
     * division.
     */
    private val dotLayoutParams = LinearLayout.LayoutParams(
            itemView.context.resources.getDimensionPixelSize(R.dimen.timeline_header_dot_size),
            itemView.context.resources.getDimensionPixelSize(R.dimen.timeline_header_dot_size)
    ).also {
        it.setMargins(it.width / 2, 0, 0, 0)
    }

    /**
     * Draws at most 8 dots, each colored from the child's dotColor resource. A day with 11
     * children still shows 8 dots, and one with none leaves the row empty.
     */
    private fun renderDots(entry: TimelineItem) {
        eventsLayout.removeAllViews()
        entry.children
                .take(8)
                .forEach {
                    eventsLayout.addView(
                            DotView(itemView.context).also { dot -> dot.setColor(ContextCompat.getColor(itemView.context, it.dotColor))},
                            dotLayoutParams
                    )
                }
    }

    override fun bind(entry: TimelineItem) {
        // The date is formatted in the default locale as weekday name, day of month and full month
        // name from the event's dayMillis.
        val parent = entry.event
        // write dates
        dateView.text = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(Date(parent.dayMillis))
        // trigger render connector view
        connectorView.visibility = if (entry.isExpanded) View.VISIBLE else View.INVISIBLE
        // render child items
        renderDots(entry)
    }

    companion object

}
