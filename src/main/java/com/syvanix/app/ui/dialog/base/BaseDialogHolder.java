/*
 * Holds one AlertDialog per instance: show builds it through createDialog with the dialog theme on
 * the first call only. After that, show displays the same dialog each time and calls onDialogShown
 * every time so subclasses can refresh its content.
 */
package com.syvanix.app.ui.dialog.base;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.syvanix.app.R;

public abstract class BaseDialogHolder {
	protected Context context;
	protected AlertDialog dialog;

	protected BaseDialogHolder(Context context) {
		this.context = context;
	}

	public void show() {
		// The dialog is created once, on first show
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
			dialog = createDialog(context, builder);
		}

		dialog.show();
		onDialogShown(dialog);
	}

	protected abstract void onDialogShown(AlertDialog dialog);

	protected abstract AlertDialog createDialog(Context context, AlertDialog.Builder builder);
}
