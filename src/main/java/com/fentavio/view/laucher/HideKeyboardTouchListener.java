/*
 * On touch-down, while some view holds focus with a window token, marks search inactive, moves
 * focus to addContent and hides the soft keyboard.
 */
package com.fentavio.view.laucher;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
	final LauncherActivity activity;

	HideKeyboardTouchListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			activity.searchActive = false;
			activity.addContent.requestFocus();
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Returns false so the touch still goes on to the view's own handling.
		return false;
	}
}
