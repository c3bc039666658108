/*
 * Frame layout that carries a FeedingType, read through getType; once its children are inflated,
 * it finds its icon and description views by id.
 */
package com.syvanix.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvanix.app.R;
import com.syvanix.app.data.event.FeedingType;

public class ActionButton extends FrameLayout {
	private FeedingType type;

	public ActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedingType getType() {
		return type;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		ImageView icon = findViewById(R.id.icon);
		TextView description = findViewById(R.id.description);
	}
}
