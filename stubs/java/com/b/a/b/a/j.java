// Stand-in for the image loading library: listener that does nothing.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public class j implements d {
	public void a(String uri, View view) {
	}

	public void a(String uri, View view, a_2 reason) {
	}

	public void a(String uri, View view, Bitmap cached) {
	}

	public void b(String uri, View view, Bitmap bitmap) {
	}
}
