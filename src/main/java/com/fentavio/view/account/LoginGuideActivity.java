/*
 * Reads an email and password, checks them locally, and broadcasts a login request whose reply
 * arrives in onActionReceived. At creation, each platform sign-in button is shown or hidden from
 * the URL cache, and a tap opens SinaWebiveActivity with that button's index. Successful login,
 * register and authlogin replies all go through saveUser, which writes the user to the user_info
 * preferences and AppState.uid, and then the screen closes. The register button opens
 * RegisterActivity through ActivityNav.
 */
package com.fentavio.view.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fentavio.R;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;

/**
 * Email login, with the ways to register or to sign in through a platform.
 */
public class LoginGuideActivity extends BaseActivity {
    EditText emailInput;
    EditText passwordInput;
    /**
     * Passed on to the login request; 1 when opened from the settings panel.
     */
    int source;
    /**
     * Indexed by platform: 0 新浪微博, 1 QQ, 2 腾讯微博, 3 网易微博, 4 豆瓣. A button shows when the
     * URL config's "auth" and the platform's switch are "1".
     */
    String[] platformSwitches = {"sina_enable", "qq_enable", "qqweibo_enable", "163_enable", "douban_enable"};
    /**
     * Kept parallel to platformSwitches: index i in both arrays names the same platform, and that
     * index is what onPlatformClick sends as "platform".
     */
    int[] platformButtons = {R.id.btn_sina, R.id.btn_qq, R.id.btn_qqweibo, R.id.btn_163, R.id.btn_douban};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_login_guide);
        source = getIntent().getIntExtra("source", 0);
        emailInput = (EditText)findViewById(R.id.input_email);
        passwordInput = (EditText)findViewById(R.id.input_password);
        UrlCache urlCache = UrlCache.getInstance(this);
        // Without a valid cache, auth is false and every button is hidden whatever the switches
        // say; the short-circuit also skips getUrl in that case.
        boolean auth = urlCache.isCacheValid() && "1".equals(urlCache.getUrl("auth"));
        for (int i = 0; i < platformButtons.length; i++) {
            boolean enabled = auth && "1".equals(urlCache.getUrl(platformSwitches[i]));
            // GONE rather than INVISIBLE, so hidden buttons take no space in the layout.
            findViewById(platformButtons[i]).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void onLoginClick(View v) {
        String email = emailInput.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward its length
        // check.
        String password = passwordInput.getText().toString();
        // Checks run in order and only the first failure is shown; for example, a bad email with a
        // 3-character password shows only the email toast.
        if (!TextUtil.isEmail(email)) {
            ToastUtil.showInvalidEmail(this);
        } else if (!TextUtil.isLengthInRange(password, 6, 16)) {
            ToastUtil.showInvalidPassword(this);
        } else {
            // The answer comes back as login.return in onActionReceived.
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("password", password);
            bundle.putInt("source", source);
            BroadcastUtil.sendActionWithExtras(this, "com.ibfen.action.login.start", bundle);
        }
    }

    public void onRegisterClick(View v) {
        ActivityNav.startActivityFinish(this, RegisterActivity.class, false);
    }

    public void onPlatformClick(View v) {
        for (int i = 0; i < platformButtons.length; i++) {
            // The index of the matching button becomes the platform extra; for example, a tap on
            // btn_qq sends 1.
            if (platformButtons[i] == v.getId()) {
                Bundle bundle = new Bundle();
                bundle.putInt("platform", i);
                ActivityNav.startActivityWithExtras(this, SinaWebiveActivity.class, bundle, false);
            }
        }
    }

    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        String action = intent.getAction();
        if (action.equals("com.ibfen.action.login.return")
                || action.equals("com.ibfen.action.register.return")
                || action.equals("com.fentavio.action.authlogin_return")) {
            Bundle bundle = intent.getExtras();
            // ret decides success, and getBoolean reads a missing ret as false, so such a reply
            // counts as a failure.
            if (bundle.getBoolean("ret")) {
                saveUser(this, bundle);
                // Only a login reply stores an email here, and it is read from the field at reply
                // time.
                if (action.equals("com.ibfen.action.login.return")) {
                    getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                            .putString("user_email", emailInput.getText().toString().trim()).commit();
                }
                finish();
            } else if (action.equals("com.ibfen.action.login.return")) {
                // Register and platform failures are shown by their own screens.
                ToastUtil.showLoginFailed(this);
            }
        }
    }

    /**
     * Keeps a logged-in user from a login, register or authlogin reply; the id becomes the user id
     * the requests send.
     */
    static void saveUser(Context context, Bundle bundle) {
        // commit writes synchronously, so the values are stored before AppState.uid is set and the
        // caller finishes.
        SharedPreferences.Editor editor = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", bundle.getString("user_id"));
        editor.putString("user_name", bundle.getString("user_name"));
        editor.putString("user_icon", bundle.getString("user_icon"));
        editor.putString("user_gender", bundle.getString("user_gender"));
        editor.commit();
        AppState.uid = bundle.getString("user_id");
    }
}
