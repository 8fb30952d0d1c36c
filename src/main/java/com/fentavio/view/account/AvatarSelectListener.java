/*
 * Applies a gender choice from the option dialog to RegisterActivity's fields and views, leaving a
 * head image the user already picked in place, then closes the dialog.
 */
package com.fentavio.view.account;

import com.fentavio.component.OnItemSelectedListener;

class AvatarSelectListener implements OnItemSelectedListener {

    final RegisterActivity activity;

    AvatarSelectListener(RegisterActivity activity){
        this.activity = activity;
    }

    public void onItemSelected(int position) {
        // Stored one-based as text, so position 0 becomes "1" and position 1 becomes "2".
        activity.gender = String.valueOf(position + 1);
        activity.genderText.setText(activity.genderNames[position]);
        activity.genderIcon.setImageResource(activity.genderIcons[position]);

        if (!activity.headChanged) {
            activity.headIcon.setImageResource(activity.headIcons[position]);
        }

        activity.optionDialog.dismiss();
    }
}
