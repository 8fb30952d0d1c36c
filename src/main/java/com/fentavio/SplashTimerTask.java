/*
 * Fallback task run by SplashActivity's Timer when the startup broadcasts have not finished in
 * time. It turns launcher scrolling off, opens LauncherActivity through ActivityNav and cancels
 * the timer, so the task does not repeat.
 */
package com.fentavio;

import com.fentavio.log.Logger;
import com.fentavio.util.ActivityNav;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    
    final SplashActivity splashActivity;

    SplashTimerTask(SplashActivity splashActivity) {
        super();
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        // Clearing scrollEnabled also makes SplashActivity ignore any later startup replies.
        LauncherConfig.scrollEnabled = false;
        LauncherConfig.screenMode = 0;
        ActivityNav.startActivityFinish(splashActivity, LauncherActivity.class, true);
        
        Logger.log("cuole===>");
        splashActivity.timer.cancel();
    }
}
