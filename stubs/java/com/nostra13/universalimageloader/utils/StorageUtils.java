// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): disc cache folders. The
// sub-folder cacheSubDir has no counterpart in the served jar.
package com.nostra13.universalimageloader.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
	// sub-folder of the cache root that ImageLoader.clearDiscCache() clears
	public static String cacheSubDir = "book";

	// cache root
	public static File getCacheDirectory(Context context) {
		return context.getCacheDir();
	}
}
