/*
 * While editing, tapping the head image offers gallery (item 0) or camera (item 1), both handled
 * by PhotoSourceListener; the cancel button just closes the dialog.
 */
package com.fentavio.view.option;

import android.app.AlertDialog;
import android.view.View;

class HeadIconClickListener implements View.OnClickListener {
	final UserCenterActivity activity;

	HeadIconClickListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editing) {
			String[] items = new String[] { "相册", "拍照" };
			new AlertDialog.Builder(activity).setTitle("请选择图片来源")
					.setItems(items, new PhotoSourceListener(activity))
					.setNegativeButton("取消", null).show();
		}
	}
}
