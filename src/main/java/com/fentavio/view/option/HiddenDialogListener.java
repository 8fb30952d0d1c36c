/*
 * OK handler for the About screen's record-id dialog: it hides the info button and zeroes the tap
 * count, so ten fresh taps are needed again.
 */
package com.fentavio.view.option;

import android.content.DialogInterface;
import android.view.View;

class HiddenDialogListener implements DialogInterface.OnClickListener {
	final AboutAsActivity activity;

	HiddenDialogListener(AboutAsActivity activity) {
		this.activity = activity;
	}	

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.infoButton.setVisibility(View.GONE);
		activity.clickCount = 0;
		dialog.dismiss();
	}
}
