/*
 * Handles the logout confirmation. Item 0 only closes the dialog. Any other index logs the user
 * out, announces it with a false login-result broadcast and closes the profile screen.
 */
package com.fentavio.view.option;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentavio.component.OnItemSelectedListener;
import com.fentavio.data.AppState;
import com.fentavio.util.BroadcastUtil;

class LogoutListener implements OnItemSelectedListener {
	final UserCenterActivity activity;

	LogoutListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int index) {
		if (index == 0) {
			activity.logoutDialog.dismiss();
		} else {
			SharedPreferences userInfoSharedPre = activity
					.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = userInfoSharedPre.edit();
			// Wipes every saved profile value, then resets the in-memory user id to a fixed value.
			editor.clear();
			// commit writes synchronously, so the preferences are already empty before the
			// broadcast goes out.
			editor.commit();

			AppState.uid = "xxxx0000xxxx0000xxxx0000xxxx0000";

			BroadcastUtil.sendActionWithResult(activity,
					"com.ibfen.action.login.return", false);
			activity.logoutDialog.dismiss();
			activity.finish();
		}
	}
}
