/*
 * Confirm button of OptionDialog's update alert; reports 1 to the dialog's OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class UpdateConfirmListener implements View.OnClickListener {
	final OptionDialog dialog;

	UpdateConfirmListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(1);
	}

}
