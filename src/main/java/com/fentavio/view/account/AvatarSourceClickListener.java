/*
 * On click, shows a dialog offering album and camera as image sources and hands the choice to
 * AvatarSourceDialogListener. The item order gives the indexes 0 and 1 that the listener switches
 * on, and cancel just closes the dialog.
 */
package com.fentavio.view.account;

import android.app.AlertDialog;
import android.view.View;

class AvatarSourceClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    AvatarSourceClickListener(RegisterActivity activity){
        this.activity = activity;
    }
    public void onClick(View v) {

        new AlertDialog.Builder(activity)
                .setTitle("请选择图片来源")
                .setItems(new String[]{"相册", "拍照"}, new AvatarSourceDialogListener(activity))
                .setNegativeButton("取消", null).show();
    }
}
