/*
 * Starts the chosen image source for a new head picture; UserCenterActivity.onActivityResult
 * continues the flow by request code.
 */
package com.fentavio.view.option;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentavio.util.FileUtil;

import java.io.File;

class PhotoSourceListener implements DialogInterface.OnClickListener {
	final UserCenterActivity activity;

	PhotoSourceListener(UserCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Gallery pick of any image type, answered under request code 2 with the picked URI in the
		// result data.
		case 0:
			final Intent intent = new Intent(Intent.ACTION_PICK,
					null);
			intent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 2);
			break;
		case 1:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = FileUtil.getDataDir(activity, "userHead");
			// The camera writes the full photo to this fixed file, and onActivityResult rebuilds
			// the same path for request code 5, so the two must stay in step.
			Uri imageUri = Uri.fromFile(new File(file, "headIconSource.png"));
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			activity.startActivityForResult(intent1,
					5);
			break;
		}
	}
}
