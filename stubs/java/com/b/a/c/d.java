// Stand-in for the image loading library: disc cache folders.
package com.b.a.c;

import android.content.Context;

import java.io.File;

public class d {
	// sub-folder of the cache root that f.b() clears
	public static String a = "book";

	// cache root
	public static File a(Context context) {
		return context.getCacheDir();
	}
}
