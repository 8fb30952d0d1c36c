/*
 * Cancel button of OptionDialog's logout alert; reports 0 to the dialog's OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class LogoutCancelListener implements View.OnClickListener {
	final OptionDialog dialog;

	LogoutCancelListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(0);
	}

}
