package com.fentavio.view.book.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;

/**
 * Only the load-complete callback acts; the other callbacks are empty.
 */
public class BookImageLoadListener implements com.b.a.b.a.d {
	final BookViewFactory factory;

	public BookImageLoadListener(BookViewFactory bookViewFactory) {
		this.factory = bookViewFactory;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, a_2 failure) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {

	}

	@Override
	public void b(String imageUri, View view,Bitmap loadedImage) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) view).setImageBitmap(loadedImage);
		// The factory listener is optional and is told after each image is shown.
		if (factory.listener != null)
			factory.listener.redraw();
	}

	
}
