package com.fentavio;

import android.app.Application;
import android.content.Context;

import com.b.a.a.a.b.c;
import com.b.a.a.b.a.d;
import com.b.a.b.a.i;
import com.b.a.b.f;
import com.b.a.b.g;
import com.b.a.b.h;
import com.fentavio.data.AppState;

public class FentavioApplication extends Application {
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        initConfig(getApplicationContext());
        initImageLoader(getApplicationContext());
    }

    // initialize config
    public static void initConfig(Context context) {
        // GuideActivity sets "first_launch" to false; the logged-in user id is kept in user_info
        AppState.firstLaunch = context.getSharedPreferences("usersetting", Context.MODE_PRIVATE)
                .getBoolean("first_launch", true);
        AppState.uid = context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString("user_id", "xxxx0000xxxx0000xxxx0000xxxx0000");
    }
    
    // initialize loader
    public static void initImageLoader(Context context) {
        
       // Builds the loader configuration once for the whole process; it must be applied before any
       // adapter requests an image.
       g config = new h(context)
        .a(3)
        .a()
        .a(new d())
        .a(new c())
       .a(i.LIFO)
        .b();
       
       // Registers the configuration on the shared loader instance used by the adapters.
       f.a().a(config); 

    }
}
