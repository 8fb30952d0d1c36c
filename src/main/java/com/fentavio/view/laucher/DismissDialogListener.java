/*
 * Dialog button handler that only dismisses the dialog and leaves LauncherActivity running.
 */
package com.fentavio.view.laucher;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final LauncherActivity activity;

	DismissDialogListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
