// Stand-in for the image loading library: load listener.
package com.b.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {
	// cancelled: the view was given another uri before this one arrived
	void a(String uri, View view);

	// failed
	void a(String uri, View view, a_2 reason);

	// reload started, with the bitmap cached so far (null when none)
	void a(String uri, View view, Bitmap cached);

	// complete: the bitmap is already set on the view
	void b(String uri, View view, Bitmap bitmap);
}
