package com.fentavio.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.a.a_2;
import com.b.a.b.a.d;

class SubcategoryImageListener implements d{

    final SubcategoryAdapter adapter;

    SubcategoryImageListener(SubcategoryAdapter adapter){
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
        // Called on load completion; restores CENTER_CROP for views previously set to FIT_XY.
        ImageView imageView = (ImageView)view;
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    
}
