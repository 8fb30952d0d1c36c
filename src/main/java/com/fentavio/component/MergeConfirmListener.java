/*
 * Confirm button of OptionDialog's merge alert, labeled "merge"; reports 1 to the dialog's
 * OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class MergeConfirmListener implements View.OnClickListener {
	final OptionDialog dialog;

	MergeConfirmListener(OptionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(1);
	}

}
