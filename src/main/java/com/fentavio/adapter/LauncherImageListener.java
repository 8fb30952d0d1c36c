package com.fentavio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

class LauncherImageListener implements d{

    final LauncherAdapter adapter;

    LauncherImageListener(LauncherAdapter adapter){
        this.adapter = adapter;
    }
    
    @Override
    public void a(String arg0, View arg1) {
        
    }

    @Override
    public void a(String arg0, View view, Bitmap arg2) {
        
    }

    @Override
    public void a(String arg0, View arg1, a_2 arg2) {
        
    }

    @Override
    public void b(String arg0, View view, Bitmap bitmap) {
        // Restores CENTER_CROP after loading so rows recycled from the FIT_XY guide display
        // correctly.
        ImageView imageView = (ImageView)view;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    
}
