/*
 * Cancel button of OptionDialog's merge alert, labeled "no merge"; reports 0 to the dialog's
 * listener.
 */
package com.fentavio.component;

import android.view.View;

class MergeCancelListener implements View.OnClickListener {
	  final OptionDialog dialog;

	  MergeCancelListener(OptionDialog dialog) {
	    this.dialog = dialog;
	  }

	@Override
	public void onClick(View v) {
        dialog.listener.onItemSelected(0);
	}
	}
