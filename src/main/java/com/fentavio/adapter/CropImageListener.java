/*
 * Image-loader callback for launcher grid cells: once a bitmap has finished loading into a cell,
 * that cell's image switches to center-crop scaling. LauncherGridAdapter creates one for each
 * image it loads.
 */
package com.fentavio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Image-load callback. Only onLoadingComplete acts; the other callbacks do nothing.
 */
class CropImageListener implements ImageLoadingListener {

    final LauncherGridAdapter adapter;

    CropImageListener(LauncherGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String arg0, View arg1, Bitmap arg2) {
    }

    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
    }

    @Override
    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        // The loader passes the target view here, and it must be an ImageView, as
        // LauncherGridAdapter supplies, or this cast throws.
        ImageView imageview = (ImageView) arg1;
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
