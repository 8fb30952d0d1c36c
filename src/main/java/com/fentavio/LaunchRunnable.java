/*
 * Ends the splash screen once the catalog reply arrives: it stops the fallback timer, turns
 * launcher scrolling on in LauncherConfig and moves from SplashActivity to LauncherActivity
 * through ActivityNav.
 */
package com.fentavio;

import com.fentavio.util.ActivityNav;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;

class LaunchRunnable implements Runnable {
    
    final SplashActivity activity;
    
    LaunchRunnable(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Cancelling first stops SplashTimerTask from opening the launcher a second time.
        if (activity.timer != null)
            activity.timer.cancel();
        LauncherConfig.scrollEnabled = true;
        LauncherConfig.screenMode = 0;
        ActivityNav.startActivityFinish(activity, LauncherActivity.class, true);
    }
}
