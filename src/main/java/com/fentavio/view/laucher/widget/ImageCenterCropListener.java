/*
 * Image loading callback for choice items that switches the target ImageView to center crop once
 * its bitmap has loaded, leaving the scale type alone when loading starts, fails or is cancelled.
 */
package com.fentavio.view.laucher.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class ImageCenterCropListener implements ImageLoadingListener {
	final LauncherManager manager;

	ImageCenterCropListener(LauncherManager manager) {
		this.manager = manager;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
		
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1, Bitmap arg2) {
		
	}

	/**
	 * The cast expects the loader to be given an ImageView as target, as getChoiceView does.
	 */
	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		((ImageView) arg1).setScaleType(ImageView.ScaleType.CENTER_CROP);
		
	}
}
