/*
 * Starts the image source the user picked in the source dialog. Index 0 opens a gallery picker and
 * index 1 the camera, each started for a result back to RegisterActivity.
 */
package com.fentavio.view.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentavio.util.FileUtil;

import java.io.File;

class AvatarSourceDialogListener implements android.content.DialogInterface.OnClickListener {

    final RegisterActivity activity;

    AvatarSourceDialogListener(RegisterActivity activity){
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent i;
        switch (which) {
            case 0:
                i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 2 marks a gallery pick when the result returns to the activity's
                // onActivityResult.
                activity.startActivityForResult(i, 2);
                break;
            case 1:
                i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File dir = FileUtil.getDataDir(activity, "userHead");
                // With EXTRA_OUTPUT the camera writes the full image to headIconSource.png in the
                // userHead data dir; the request is sent with code 5.
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, "headIconSource.png")));
                activity.startActivityForResult(i, 5);
                break;
        }
    }
}
