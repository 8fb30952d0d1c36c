/*
 * Applies a gender choice: position 0 or 1 becomes the stored 1-based string "1" or "2", and the
 * label and icon are updated. The head image is swapped to that gender's default unless a custom
 * head was picked.
 */
package com.fentavio.view.option;

import com.fentavio.component.OnItemSelectedListener;

class GenderPickListener implements OnItemSelectedListener {
	final UserCenterActivity activity;

	GenderPickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		activity.gender = (index + 1) + "";
		activity.genderText.setText(activity.genderNames[index]);
		activity.genderIcon.setImageResource(activity.genderIcons[index]);
		if (!activity.customHeadPicked) {
			activity.headIcon
					.setImageResource(activity.defaultHeadIcons[index]);
		}
		activity.genderDialog.dismiss();
	}
}
