/*
 * Image-loading callback for LauncherAdapter. Only a completed load acts: it sets the target
 * ImageView to CENTER_CROP. Start, failure and cancel do nothing, so those views keep their
 * current scale type.
 */
package com.fentavio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

class LauncherImageListener implements ImageLoadingListener{

    final LauncherAdapter adapter;

    LauncherImageListener(LauncherAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void onLoadingCancelled(String arg0, View arg1) {
        
    }

    @Override
    public void onLoadingStarted(String arg0, View view, Bitmap arg2) {
        
    }

    @Override
    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        
    }

    @Override
    public void onLoadingComplete(String arg0, View view, Bitmap bitmap) {
        // The view is the one handed to displayImage by LauncherAdapter, which is always an
        // ImageView.
        ImageView imageView = (ImageView)view;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    
}
