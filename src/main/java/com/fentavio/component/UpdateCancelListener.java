/*
 * Cancel button of OptionDialog's update alert; reports 0 to the dialog's OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class UpdateCancelListener implements View.OnClickListener {
	final OptionDialog dialog;

	UpdateCancelListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(0);
	}

}
