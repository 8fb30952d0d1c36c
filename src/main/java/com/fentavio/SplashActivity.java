/*
 * Splash screen that drives startup through broadcasts. onCreate requests URL setup, and
 * onActionReceived handles the replies: it runs initData when the URL cache is valid and starts
 * LaunchRunnable when the catalog reply arrives. On first launch it opens GuideActivity and
 * finishes instead. Otherwise a Timer runs SplashTimerTask after ten seconds as a fallback that
 * opens the launcher with scrolling off; LaunchRunnable and onDestroy cancel that timer.
 */
package com.fentavio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fentavio.adapter.ScreenConfig;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.log.Logger;
import com.fentavio.util.AppInitializer;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.account.GuideActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.Timer;

public class SplashActivity extends BaseActivity {

    /**
     * Read from the "install" preference; while it is false, initData broadcasts the install
     * action.
     */
    boolean installed = false;
    
    SharedPreferences pf;
    
    /**
     * Stays null on first launch, because it is created only in the non-first-launch branch of
     * onCreate.
     */
    Timer timer;

    @Override
    public void onActionReceived(Intent intent) {
        String action = intent.getAction();
        super.onActionReceived(intent);
        // Replies count only while scrollEnabled is true; SplashTimerTask clears it when the
        // fallback fires, so replies that arrive later are ignored.
        if (LauncherConfig.scrollEnabled) {
            if (action.equals("com.ibfen.action.initurl.return"))
                if(UrlCache.getInstance(this).isCacheValid())
                    initData();
                else 
                    ToastUtil.showInitFailed(this);
            if(action.equals("com.ibfen.action.initcatalog.return"))
                new Thread(new LaunchRunnable(this)).start();
        }
    }//end onActionReceived

    /**
     * Runs after a valid URL reply. It relies on pf, which is assigned only on the
     * non-first-launch path of onCreate.
     */
    protected boolean initData() {

        // The pending start state is sent once, and the flag is then cleared so a repeated URL
        // reply does not send it again.
        if (startPending) {
            sendStartState();
            startPending = false;
        }

        if (!installed) {
            BroadcastUtil.sendAction(this, "com.ibfen.action.install");
        }

        // 初始化数据
        BroadcastUtil.sendAction(this, "com.ibfen.action.initcategory.start");
        
        // App data is reset whenever the server's clear_flag differs from the value saved at the
        // last reset. Saving it afterwards makes the reset run once per new flag. Example: stored
        // "date" (the default) and flag "x" → initApp runs and "x" is saved, so the next start
        // skips the reset.
        if (!pf.getString("clear_date", "date").equals(UrlCache.getInstance(this).getUrl("clear_flag"))) {
            AppInitializer.initApp(this);
            SharedPreferences.Editor editor = pf.edit();
            editor.putString("clear_date", UrlCache.getInstance(this).getUrl("clear_flag"));
            editor.commit();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenConfig.getInstance(this);// 设备信息, sent with every request

        BroadcastUtil.sendAction(this, "com.ibfen.action.initurl.start");// 初始化Url

        if (AppState.firstLaunch) {
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
            Logger.log("first==>");
            finish();
        } else {
            pf = this.getSharedPreferences("usersetting",Context.MODE_PRIVATE);

            installed = pf.getBoolean("install", false);

            // The readed_config preferences are wiped on every start that is not the first.
            SharedPreferences preferences = getSharedPreferences("readed_config", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
            
            timer = new Timer();
            // First run after 10000 ms, then every 10000 ms. SplashTimerTask cancels the timer on
            // its first run, so it fires at most once.
            timer.schedule(new SplashTimerTask(SplashActivity.this), 10000,10000);
        }
    }//end onCreate

    @Override
    protected void onDestroy() {
        // A splash that is gone must not open the launcher when the fallback timer fires.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
    
}//end class
