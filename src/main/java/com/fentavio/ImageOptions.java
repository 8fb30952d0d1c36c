/*
 * Builds the DisplayImageOptions passed to ImageLoader by the adapters. Each factory builds a new
 * options object, stores it in the shared static field and returns it, so every call yields a
 * fresh instance.
 */
package com.fentavio;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片配置
 */

public class ImageOptions {
    
    private static DisplayImageOptions options;
    
    /**
     * Keeps images in memory and on disc under the "luancher" sub-directory; the user and book
     * options cache on disc only.
     */
    public  static  DisplayImageOptions launcherOptions() {
        options = new DisplayImageOptions.Builder()
        .cacheInMemory()
        .cacheOnDisc()
        .cacheSubDir("luancher")
        .build();
        return options;
    }
    
    public static DisplayImageOptions userOptions() {
        options = new DisplayImageOptions.Builder()
        .cacheOnDisc()
        .cacheSubDir("user")
        .build();
        return options;
    }
    
    public static DisplayImageOptions bookOptions() {
        options = new DisplayImageOptions.Builder()
        .cacheOnDisc()
        .cacheSubDir("book")
        .build();
        return options;
    } 
}
