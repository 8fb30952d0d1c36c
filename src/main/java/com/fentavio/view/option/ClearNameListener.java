/*
 * Click handler that empties UserCenterActivity's name field when its clear button is tapped.
 */
package com.fentavio.view.option;

import android.view.View;

class ClearNameListener implements View.OnClickListener {
	final UserCenterActivity activity;

	ClearNameListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nameEdit.setText("");
	}
}
