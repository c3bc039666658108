/*
 * Extends the baby header with weight and age text, which is refreshed whenever HeaderView rebinds
 * the current baby. Weight is converted into the current unit system. Age is the span from the
 * birthday to now, split into years, months and days. A click on the name, photo, age or weight
 * opens baby editing through the hosting MainActivity.
 */
package com.syvanix.app.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.syvanix.app.App;
import com.syvanix.app.R;
import com.syvanix.app.data.baby.Baby;
import com.syvanix.app.data.baby.UnitSystem;
import com.syvanix.app.extensions.ImageUtils;
import com.syvanix.app.mainscreen.MainActivity;

import org.joda.time.Interval;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import java.util.Locale;

public class BabyInfoView extends HeaderView implements View.OnClickListener {
	private TextView weightView;
	private TextView ageView;

	public BabyInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void bind(Baby baby) {
		super.bind(baby);

		UnitSystem unitSystem = App.getInstance().getCurrentBaby().getUnitSystem();

		//  Weight
		double weight = unitSystem.convertWeight(baby.getWeight());
		// A weight of zero or less sets no text.
		if (weight > 0) {
			weightView.setText(String.format(Locale.getDefault(), "%s %s",
					ImageUtils.formatDecimal(weight),
					unitSystem.getWeightUnitName(getContext())));
		}

		//  Age
		if (baby.getBirthday() <= 0) return;

		// For a birthday 1 year, 2 months and 5 days ago, this gives years 1, months 2 and days 5.
		Period age = new Interval(baby.getBirthday(), System.currentTimeMillis())
				.toPeriod()
				.normalizedStandard(PeriodType.yearMonthDay());

		int days = age.getDays();
		int years = age.getYears();
		int months = age.getMonths();

		// All three parts being zero means the baby is less than a full day old.
		if (years == 0 && months == 0 && days == 0) {
			ageView.setText(R.string.baby_info_newborn);
			Drawable resource = android.support.v7.content.res.AppCompatResources.getDrawable(ageView.getContext(), R.drawable.ic_newborn);
			ageView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
			ageView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.drawable_text_padding));

		} else {
			// Clears the newborn icon that an earlier bind may have set.
			ageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			StringBuilder sb = new StringBuilder();
			if (years > 0) {
				sb.append(getResources().getQuantityString(R.plurals.years, years, years));
			}
			if (months > 0) {
				// Separators go only between parts that are present, so 0 years, 3 months and 2
				// days reads as the months text, a comma, then the days text.
				if (sb.length() > 0) sb.append(", ");
				sb.append(getResources().getQuantityString(R.plurals.months, months, months));
			}
			if (days > 0) {
				if (sb.length() > 0) sb.append(", ");
				sb.append(getResources().getQuantityString(R.plurals.days, days, days));
			}

			ageView.setText(sb.toString());
		}
	}

	/**
	 * The view's context must be a MainActivity, or the cast throws ClassCastException.
	 */
	@Override
	public void onClick(View view) {
		((MainActivity) getContext()).showEditBabyInfo();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ageView = findViewById(R.id.age);
		weightView = findViewById(R.id.weight);

		ageView.setOnClickListener(this);
		// nameView and photoView are set by HeaderView's onFinishInflate, which the super call
		// runs first.
		nameView.setOnClickListener(this);
		photoView.setOnClickListener(this);
		weightView.setOnClickListener(this);
	}
}
