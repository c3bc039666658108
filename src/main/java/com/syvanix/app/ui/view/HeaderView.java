/*
 * Shows the current baby's name and photo and keeps them up to date by listening to CurrentBaby
 * while attached to a window. Each change calls bind, which subclasses extend to show their own
 * fields.
 */
package com.syvanix.app.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.syvanix.app.App;
import com.syvanix.app.R;
import com.syvanix.app.data.baby.Baby;
import com.syvanix.app.data.baby.CurrentBaby;

import java.io.File;

public class HeaderView extends LinearLayout implements CurrentBaby.BabyListener {
	protected TextView nameView;
	protected ImageView photoView;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBabyChanged(Baby baby) {
		bind(baby);
	}

	protected void bind(Baby baby) {
		nameView.setText(baby.getName());

		String photoPath = baby.getPhoto();
		// Without a photo path, photoView shows the placeholder, not an earlier baby's photo.
		if (TextUtils.isEmpty(photoPath)) {
			// Cancelling first stops a load still running for an earlier photo from replacing the
			// placeholder.
			Picasso.with(getContext()).cancelRequest(photoView);
			photoView.setImageResource(R.drawable.ic_photo_placeholder);
			return;
		}
		// The photo is read from a local file, and the placeholder shows until it loads.
		RequestCreator creator = Picasso.with(getContext()).load(new File(photoPath));
		creator.placeholder(R.drawable.ic_photo_placeholder);
		creator.into(photoView);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration is skipped when the view is rendered in a layout editor.
		if (!isInEditMode()) {
			App.getInstance().getCurrentBaby().addListener(this, true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the listener on detach stops CurrentBaby from calling a view that is no longer
		// on screen.
		App.getInstance().getCurrentBaby().removeListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		photoView = findViewById(R.id.photo);
		nameView = findViewById(R.id.baby_name);
	}
}
