// Stand-in for the image loading library: memory cache, an LRU of bitmaps by uri (1/8 of the heap).
package com.b.a.a.b.a;

import android.graphics.Bitmap;
import android.util.LruCache;

public class d extends LruCache<String, Bitmap> {
	public d() {
		super((int) (Runtime.getRuntime().maxMemory() / 8));
	}

	@Override
	protected int sizeOf(String uri, Bitmap bitmap) {
		return bitmap.getByteCount();
	}
}
