// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): load listener. Its started
// callback also gets the cached bitmap (see ImageLoader).
package com.nostra13.universalimageloader.core.assist;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadingListener {
	// cancelled: the view was given another uri before this one arrived
	void onLoadingCancelled(String uri, View view);

	// failed
	void onLoadingFailed(String uri, View view, FailReason reason);

	// reload started, with the bitmap cached so far (null when none)
	void onLoadingStarted(String uri, View view, Bitmap cached);

	// complete: the bitmap is already set on the view
	void onLoadingComplete(String uri, View view, Bitmap bitmap);
}
