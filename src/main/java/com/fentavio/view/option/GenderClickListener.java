/*
 * Gender row handler that opens the gender dialog, but only while the profile screen is in edit
 * mode.
 */
package com.fentavio.view.option;

import android.view.View;

class GenderClickListener implements View.OnClickListener {
	final UserCenterActivity activity;

	GenderClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			activity.genderDialog.show();
		}
	}
}
