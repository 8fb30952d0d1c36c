package com.fentavio.view.book;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

/**
 * Image callbacks: only the complete callback b sets the bitmap, cropped to fill.
 */
class DetailImageLoadListener implements d {

    final DetailActivity activity;

    DetailImageLoadListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view) {

    }

    @Override
    public void a(String imageUri, View view, a_2 failReason) {

    }

    @Override
    public void b(String imageUri, View view, Bitmap loadedImage) {

        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView)view).setImageBitmap(loadedImage);
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {

    }

}
