package com.fentavio.view.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentavio.R;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;

/**
 * First launch: loads the catalog once the URLs are known, then opens the channel choice.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses createWithLayout instead of super.onCreate, so the receiver is registered only
        // once.
        super.createWithLayout(savedInstanceState, R.layout.activity_guide);
        // SplashActivity has asked for the URLs; a cache that is already valid is used at once.
        AppState.catalogReady = false;
        initData();
    }

    /**
     * Asks for the catalog when the URLs are valid; catalogReady lets only the first
     * initcatalog.return open the channel choice (LauncherActivity clears it before its own setup).
     */
    protected boolean initData() {
        // Returns false when the catalog was already asked for or the URLs are not valid yet. The
        // initurl.return branch then tries again.
        if (AppState.catalogReady || !UrlCache.getInstance(this).isCacheValid())
            return false;
        AppState.catalogReady = true;
        BroadcastUtil.sendAction(this, "com.ibfen.action.initcatalog.start");
        return true;
    }

    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        String action = intent.getAction();
        if (action.equals("com.ibfen.action.initurl.return")) {
            if (UrlCache.getInstance(this).isCacheValid()) {
                // Cleared after sending, so a pending start state goes out once.
                if (startPending) {
                    sendStartState();
                    startPending = false;
                }
                initData();
            } else
                ToastUtil.showInitFailed(this);
        } else if (action.equals("com.ibfen.action.initcatalog.return") && AppState.catalogReady) {
            // Cleared first, so a second initcatalog.return does not open the launcher again.
            AppState.catalogReady = false;
            AppState.reset();
            // Read back into AppState.firstLaunch by FentavioApplication.initConfig.
            getSharedPreferences("usersetting", Context.MODE_PRIVATE).edit()
                    .putBoolean("first_launch", false).commit();
            AppState.firstLaunch = false;
            LauncherConfig.screenMode = 1;
            ActivityNav.startActivityFinish(this, LauncherActivity.class, false);
        } else if (action.equals("com.ibfen.action.closelauncher")) {
            // Sent by LauncherActivity once the chosen channels are set up.
            finish();
        }
    }
}
