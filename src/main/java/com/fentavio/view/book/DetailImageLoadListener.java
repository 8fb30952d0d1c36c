/*
 * Receives image loader callbacks for DetailActivity's image pages. Started, failed and cancelled
 * loads leave the ImageView untouched by this listener.
 */
package com.fentavio.view.book;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Image callbacks: only the complete callback onLoadingComplete sets the bitmap, cropped to fill.
 */
class DetailImageLoadListener implements ImageLoadingListener {

    final DetailActivity activity;

    DetailImageLoadListener(DetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    /**
     * The cast holds because DetailActivity passes only ImageViews to displayImage with this
     * listener.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        ((ImageView)view).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView)view).setImageBitmap(loadedImage);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view, Bitmap loadedImage) {

    }

}
