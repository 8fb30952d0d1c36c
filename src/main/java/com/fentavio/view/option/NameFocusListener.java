package com.fentavio.view.option;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
	final UserCenterActivity activity;

	NameFocusListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The clear button shows only while the name field has focus.
		if (hasFocus) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else
			activity.clearButton.setVisibility(View.GONE);
	}
}
