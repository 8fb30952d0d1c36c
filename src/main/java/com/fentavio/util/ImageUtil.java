package com.fentavio.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	// Opens the system crop screen; the square result comes back to onActivityResult
	// with request code 3 as the bitmap in extra "data"
	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The result comes back as a 120x120 bitmap inside the intent. return-data carries the
		// bitmap itself, which suits only small sizes like this.
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	// Writes the bitmap as PNG to dir/name
	public static void saveBitmap(File dir, String name, Bitmap bitmap) {
		try {
			// Replaces any existing file of that name. The quality 100 has no effect, since PNG is
			// lossless.
			FileOutputStream out = new FileOutputStream(new File(dir, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
