/*
 * Edit button handler that toggles UserCenterActivity between viewing and editing. The first tap
 * relabels the button, enables the name field, shows calIcon and makes the gender row clickable. A
 * tap while editing validates the trimmed name and, if it is valid, starts SaveInfoThread with the
 * user id, nickname and 1-based gender. Edit mode ends only when the activity receives a
 * successful save reply.
 */
package com.fentavio.view.option;

import android.view.View;

import com.fentavio.R;
import com.fentavio.component.LoadingDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.util.TextUtil;

import java.util.HashMap;
import java.util.Map;

class EditClickListener implements View.OnClickListener {
	final UserCenterActivity activity;

	EditClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			activity.userName = activity.nameEdit.getText().toString().trim();
			if (!TextUtil.isLengthInRange(activity.userName, 4, 14)) {
				ToastUtil.showInvalidNickname(activity);
			} else {
				// Created once and reused across saves; the activity dismisses it when the reply
				// arrives.
				if (activity.loadingDialog == null) {
					activity.loadingDialog = LoadingDialog
							.createLoadingDialog(activity);
					activity.loadingDialog.setLoadingMessage("信息修改中...");
				}
				activity.loadingDialog.show();

				Map params = new HashMap();
				params.put("u_id", AppState.uid);
				params.put("nickname", activity.userName);
				params.put("gender", activity.gender);
				new SaveInfoThread(this, params).start();
			}
		} else {
			activity.editButton.setBackgroundResource(R.drawable.btn_sharp);
			activity.editButton.setText("完成");
			activity.editing = true;
			activity.nameEdit.setEnabled(true);
			activity.calIcon.setVisibility(View.VISIBLE);
			activity.genderLayout.setClickable(true);
		}
	}
}
