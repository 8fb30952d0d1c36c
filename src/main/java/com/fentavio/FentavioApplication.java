/*
 * Runs once at process start: it copies the first-launch flag and the stored user id from shared
 * preferences into static AppState fields, then configures the global ImageLoader singleton that
 * the adapters use for remote images. Both helpers are static and take a Context, so they can be
 * called again to reload state.
 */
package com.fentavio;

import android.app.Application;
import android.content.Context;

import com.fentavio.data.AppState;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class FentavioApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Config is loaded before the loader is set up, and both are ready before SplashActivity
        // reads AppState.firstLaunch in its own onCreate.
        initConfig(getApplicationContext());
        initImageLoader(getApplicationContext());
    }

    // initialize config
    public static void initConfig(Context context) {
        // GuideActivity sets "first_launch" to false; the logged-in user id is kept in user_info
        AppState.firstLaunch = context.getSharedPreferences("usersetting", Context.MODE_PRIVATE)
                .getBoolean("first_launch", true);
        // A fixed default id is used when no user id has been stored.
        AppState.uid = context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString("user_id", "xxxx0000xxxx0000xxxx0000xxxx0000");
    }
    
    // initialize loader
    public static void initImageLoader(Context context) {
        
       // Three loader threads, LIFO queue order, one cached size per image in memory, a weak
       // memory cache, and disc file names hashed with MD5.
       ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPoolSize(3)
        .denyCacheImageMultipleSizesInMemory()
        .memoryCache(new WeakMemoryCache())
        .discCacheFileNameGenerator(new Md5FileNameGenerator())
       .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
       
       ImageLoader.getInstance().init(config); 

    }
}
