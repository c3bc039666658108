/*
 * Asks the user for one number (a weight, a duration in minutes or an amount, depending on type)
 * and passes it to a ValueListener. createDialog builds the view once, and onDialogShown runs on
 * every show. onDialogShown looks up the input and fills it from setAmount's value, or else from
 * the last value saved for that type. Confirming hides the keyboard, reports a non-empty entry and
 * stores it as the new default for that type.
 */
package com.syvanix.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvanix.app.App;
import com.syvanix.app.R;
import com.syvanix.app.data.baby.UnitSystem;
import com.syvanix.app.extensions.ImageUtils;
import com.syvanix.app.ui.dialog.base.BaseDialogHolder;

import java.util.Locale;

public class ValuePickerDialog extends BaseDialogHolder {
	/**
	 * 0 is weight, 1 is duration and 2 is amount; the value is also the preference key suffix, so
	 * each kind remembers its own last value.
	 */
	private final int type;
	private final ValueListener listener;
	/**
	 * Set through setAmount before show; zero or less means the input falls back to the saved
	 * value.
	 */
	private double amount;
	private EditText input;

	public ValuePickerDialog(Context context, ValueListener listener, int type) {
		super(context);
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected AlertDialog createDialog(final Context context, AlertDialog.Builder builder) {
		final UnitSystem unitSystem = App.getInstance().getCurrentBaby().getUnitSystem();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.d_value_picker, null);

		TextView title = view.findViewById(R.id.title);
		TextView unit = view.findViewById(R.id.unit);
		// Any other type leaves the title and unit text as the layout defines them.
		switch (type) {
			case 2:
				title.setText(R.string.dialog_title_amount);
				unit.setText(unitSystem.getAmountUnitName(context));
				break;
			case 1:
				title.setText(R.string.dialog_title_duration);
				unit.setText(R.string.unit_time_minutes_single);
				break;
			case 0:
				title.setText(R.string.dialog_title_weight);
				unit.setText(unitSystem.getWeightUnitName(context));
				break;
		}

		builder.setView(view);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				// input is assigned in onDialogShown, which runs right after show, so it is set
				// before the button can be pressed.
				String value = input.getText().toString();
				if (listener != null && !TextUtils.isEmpty(value)) {
					double value_d = Double.parseDouble(value);
					listener.onValueChosen(value_d, type);

					// Stored as a float under "last_amount" plus the type, e.g. "last_amount2" for
					// amounts.
					App.getInstance().getPreferences().edit().putFloat("last_amount" + type, (float) value_d).apply();
				}
			}
		});

		AlertDialog dialog = builder.create();
		Window window = dialog.getWindow();
		if (window != null) {
			// Opens the keyboard together with the dialog so the value can be typed at once.
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		return dialog;
	}

	@Override
	protected void onDialogShown(AlertDialog dialog) {
		input = dialog.findViewById(R.id.value);
		if (amount > 0) {
			String value = String.format(Locale.getDefault(), "%s", ImageUtils.formatDecimal(amount));
			input.setText(value);
			input.setSelection(value.length());

		} else {
			float saved = App.getInstance().getPreferences().getFloat("last_amount" + type, 0);
			if (saved > 0) {
				// String.valueOf on a float keeps a decimal part, so a saved 120 shows as 120.0.
				String value = String.valueOf(saved);
				input.setText(value);
				input.setSelection(value.length());
			}
		}
	}

	public void setAmount(double amount) {
		UnitSystem unitSystem = App.getInstance().getCurrentBaby().getUnitSystem();
		this.amount = unitSystem.convertWeight(amount);
	}

	public interface ValueListener {
		void onValueChosen(double value, int type);
	}
}
