/*
 * Base for RecyclerView holders of timeline rows: each keeps the TimelineAdapter it belongs to and
 * fills its views from a TimelineItem in bind.
 */
package com.syvanix.app.ui.switchmap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvanix.app.ui.timeline.TimelineAdapter;
import com.syvanix.app.ui.timeline.TimelineItem;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
	final TimelineAdapter adapter;

	/**
	 * Package-private, so every subclass must live in this package.
	 */
	ItemViewHolder(View view, TimelineAdapter adapter) {
		super(view);
		this.adapter = adapter;
	}

	public abstract void bind(TimelineItem item);
}
