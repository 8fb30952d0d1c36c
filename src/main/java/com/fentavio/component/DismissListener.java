/*
 * Button handler that only dismisses its own dialog; OptionDialog.showAlert uses it for its
 * confirm button.
 */
package com.fentavio.component;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
