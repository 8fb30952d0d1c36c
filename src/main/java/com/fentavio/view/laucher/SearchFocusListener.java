/*
 * Switches LauncherActivity between its search and browse layouts as the search field gains or
 * loses focus. Gaining focus marks search active, disables the slider, hides the category list,
 * asks for cloud tags by broadcast, and shows the labels, results, spline view and cancel button.
 * Losing focus reverses each of these, also hiding the clear button and emptying the input.
 */
package com.fentavio.view.laucher;

import android.view.View;

import com.fentavio.util.BroadcastUtil;

class SearchFocusListener implements View.OnFocusChangeListener {
	final LauncherActivity activity;

	SearchFocusListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.searchActive = true;
			activity.leftSlider.setEnabled(false);
			activity.categoryListView.setVisibility(View.GONE);
			BroadcastUtil.sendAction(activity, "com.ibfen.action.getcloudtags");
			activity.labelContent.setVisibility(View.VISIBLE);
			activity.searchList.setVisibility(View.VISIBLE);
			activity.splineView.setVisibility(View.VISIBLE);
			activity.cancelButton.setVisibility(View.VISIBLE);
		} else {
			// Cleared before the text is emptied. setText("") fires SearchTextWatcher, which then
			// skips its visibility changes and only resets the filter.
			activity.searchActive = false;
			activity.clearButton.setVisibility(View.GONE);
			activity.leftSlider.setEnabled(true);
			activity.searchInput.setText("");
			activity.categoryListView.setVisibility(View.VISIBLE);
			activity.labelContent.setVisibility(View.GONE);
			activity.searchList.setVisibility(View.GONE);
			activity.splineView.setVisibility(View.GONE);
			activity.cancelButton.setVisibility(View.GONE);
		}
	}
}
