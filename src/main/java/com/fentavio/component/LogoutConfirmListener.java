/*
 * Confirm button of OptionDialog's logout alert; reports 1 to the dialog's OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class LogoutConfirmListener implements View.OnClickListener {
	final OptionDialog dialog;

	LogoutConfirmListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(1);
	}

}
