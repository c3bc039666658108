package com.syvanix.app.ui.switchmap;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvanix.app.ui.timeline.TimelineAdapter;
import com.syvanix.app.ui.timeline.TimelineItem;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {
	final TimelineAdapter callback;

	/**
	 * Package-private, so every subclass must live in this package; callback is the adapter passed
	 * in.
	 */
	ItemViewHolder(View view, TimelineAdapter callback) {
		super(view);
		this.callback = callback;
	}

	/**
	 * Fills this holder's views from item; RecyclerView reuses holders, so every view must be set
	 * each call.
	 */
	public abstract void bind(TimelineItem item);
}
