// Stand-in for Universal Image Loader (com.nostra13.universalimageloader): the memory cache the app
// configures; here an LRU of bitmaps by uri (1/8 of the heap).
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.util.LruCache;

public class WeakMemoryCache extends LruCache<String, Bitmap> {
	public WeakMemoryCache() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String uri, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
