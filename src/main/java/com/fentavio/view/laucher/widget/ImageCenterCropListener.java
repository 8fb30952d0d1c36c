package com.fentavio.view.laucher.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;

/**
 * Switches the image to center crop once loading has finished.
 */
class ImageCenterCropListener implements com.b.a.b.a.d {
	final LauncherManager manager;

	ImageCenterCropListener(LauncherManager manager) {
		this.manager = manager;
	}

	@Override
	public void a(String arg0, View arg1) {
		
	}

	@Override
	public void a(String arg0, View arg1, a_2 arg2) {
		
	}

	@Override
	public void a(String arg0, View arg1, Bitmap arg2) {
		
	}

	@Override
	public void b(String arg0, View arg1, Bitmap arg2) {
		((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
	}
}
