// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): listener that does nothing.
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public class SimpleImageLoadingListener implements ImageLoadingListener {
	public void onLoadingCancelled(String uri, View view) {
	}

	public void onLoadingFailed(String uri, View view, FailReason reason) {
	}

	public void onLoadingStarted(String uri, View view, Bitmap cached) {
	}

	public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
	}
}
