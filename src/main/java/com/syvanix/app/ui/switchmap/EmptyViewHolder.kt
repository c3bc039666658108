/*
 * Holds a timeline row that has no content, so bind deliberately does nothing.
 */
package com.syvanix.app.ui.switchmap

import android.view.View
import com.syvanix.app.ui.timeline.TimelineAdapter
import com.syvanix.app.ui.timeline.TimelineItem

class EmptyViewHolder(view: View, adapter: TimelineAdapter) : ItemViewHolder(view, adapter) {

    override fun bind(entry: TimelineItem) {
        // nothing to bind
    }

}
