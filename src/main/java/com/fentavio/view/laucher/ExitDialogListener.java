/*
 * Dialog button handler that dismisses the dialog and then finishes LauncherActivity, in that
 * order.
 */
package com.fentavio.view.laucher;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final LauncherActivity activity;

	ExitDialogListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
