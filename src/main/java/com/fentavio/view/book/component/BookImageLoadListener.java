/*
 * Image-loader callback that the factory passes with every display request. Only a successful load
 * acts: it shows the bitmap center-cropped and asks the factory's Redrawable listener to redraw.
 */
package com.fentavio.view.book.component;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class BookImageLoadListener implements ImageLoadingListener {
	final BookViewFactory factory;

	public BookImageLoadListener(BookViewFactory bookViewFactory) {
		this.factory = bookViewFactory;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failure) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view, Bitmap bitmap) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
		((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
		((ImageView) view).setImageBitmap(loadedImage);
		// The listener stays null until setListener is called; while it is null, the image is
		// still shown but no redraw is requested.
		if (factory.listener != null)
			factory.listener.redraw();
	}

	
}
