package com.fentavio;

import com.b.a.b.d_2;
import com.b.a.b.e_2;

/**
 * 图片配置
 */

public class ImageOptions {
    
    /**
     * Shared field overwritten by each factory call; callers keep their own returned instance.
     */
    private static d_2 options;
    
    public  static  d_2 launcherOptions() {
        options = new e_2()
        .a()
        .b()
        .a("luancher")
        .c();
        return options;
    }
    
    public static d_2 userOptions() {
        options = new e_2()
        .b()
        .a("user")
        .c();
        return options;
    }
    
    public static d_2 bookOptions() {
        options = new e_2()
        .b()
        .a("book")
        .c();
        return options;
    } 
}
