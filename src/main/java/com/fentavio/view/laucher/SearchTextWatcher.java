/*
 * On each text change while search is active, blank text hides the clear button and shows the tag
 * labels, and any other text does the reverse. The text always goes to the search adapter's
 * filter, whether or not search is active.
 */
package com.fentavio.view.laucher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
	final LauncherActivity activity;

	SearchTextWatcher(LauncherActivity activity) {
		this.activity = activity;
	}

	public void afterTextChanged(Editable paramEditable) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String str = s.toString();
		// Trimmed, so input of only spaces counts as empty and keeps the labels showing.
		if (str.trim().equals("")) {
			if (activity.searchActive) {
				activity.clearButton.setVisibility(View.GONE);
				activity.labelContent.setVisibility(View.VISIBLE);
			}
		} else if (activity.searchActive) {
			activity.clearButton.setVisibility(View.VISIBLE);
			activity.labelContent.setVisibility(View.GONE);
		}
		// Gets the untrimmed text, spaces included.
		activity.searchAdapter.getFilter().filter(s);
	}
}
