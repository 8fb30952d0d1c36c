package com.fentavio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

/**
 * Image-load callback. Only b() acts; the other callbacks do nothing.
 */
class CropImageListener implements d {

    final LauncherAdapter2 adapter;

    CropImageListener(LauncherAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
    }

    @Override
    public void a(String arg0, View arg1) {
    }

    @Override
    public void a(String arg0, View arg1, a_2 arg2) {
    }

    @Override
    public void b(String arg0, View arg1, Bitmap arg2) {
        // The callback's view must be an ImageView.
        ImageView imageview = (ImageView) arg1;
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
}
