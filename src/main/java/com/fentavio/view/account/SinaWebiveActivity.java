package com.fentavio.view.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.fentavio.R;
import com.fentavio.callback.PlatformAuthCallback;
import com.fentavio.component.OptionDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.util.CodecUtil;
import com.fentavio.util.TextUtil;
import com.fentavio.view.BaseActivity;

/**
 * Signs in through a platform's OAuth page (extra "platform": 0 新浪微博, 1 QQ, 2 腾讯微博,
 * 3 网易微博, 4 豆瓣); the code on the redirect is traded for a token by PlatformAuthCallback.
 */
public class SinaWebiveActivity extends BaseActivity {
    /**
     * Per platform: authorize page, token URL, token method, app key, app secret.
     */
    static final String[][] PLATFORMS = {
        {"https://api.weibo.com/oauth2/authorize", "https://api.weibo.com/oauth2/access_token", "POST", "YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET"},
        {"https://graph.qq.com/oauth2.0/authorize", "https://graph.qq.com/oauth2.0/token", "GET", "YOUR_QQ_APP_ID", "YOUR_QQ_APP_SECRET"},
        {"https://open.t.qq.com/cgi-bin/oauth2/authorize", "https://open.t.qq.com/cgi-bin/oauth2/access_token", "GET", "YOUR_APP_KEY", "YOUR_APP_SECRET"},
        {"https://api.t.163.com/oauth2/authorize", "https://api.t.163.com/oauth2/access_token", "POST", "YOUR_163_APP_KEY", "YOUR_163_APP_SECRET"},
        {"https://www.douban.com/service/auth2/auth", "https://www.douban.com/service/auth2/token", "POST", "YOUR_DOUBAN_APP_KEY", "YOUR_DOUBAN_APP_SECRET"}};
    int platform;
    /**
     * The callback address registered with the platforms; the page is never loaded, the code is
     * taken from the URL.
     */
    String redirectUrl = "http://conf.magazine.example/auth";
    ProgressDialog progressDialog;
    OptionDialog dialog;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_sina_webive);
        // Must be 0 to 4, a row of PLATFORMS; a missing extra means row 0.
        platform = getIntent().getIntExtra("platform", 0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载...");
        WebView webView = (WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SinaWebViewClient(this));
        webView.setWebChromeClient(new SinaWebChromeClient(this));
        // OAuth requires the token request to send the same redirect_uri, so requestAccessToken
        // passes redirectUrl as well.
        webView.loadUrl(PLATFORMS[platform][0] + "?response_type=code&client_id=" + PLATFORMS[platform][3]
                + "&redirect_uri=" + CodecUtil.encode(redirectUrl));
    }

    /**
     * Trades the redirect's code for a token; the reply goes to PlatformAuthCallback.
     */
    void requestAccessToken(WebView view, String url) {
        // Columns as in PLATFORMS: 1 token URL, 2 HTTP method, 3 app key, 4 app secret.
        String[] p = PLATFORMS[platform];
        com.c.a.a.c params = new com.c.a.a.c();
        params.a("client_id", p[3]);
        params.a("client_secret", p[4]);
        params.a("grant_type", "authorization_code");
        // The code is read from the redirect URL itself, as the page is never loaded.
        params.a("code", TextUtil.extractCode(url));
        params.a("redirect_uri", redirectUrl);
        com.c.a.a.a.a.a(p[1], params, p[2], new PlatformAuthCallback(this, platform));
    }

    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        // Other actions are only handled by the base class.
        if (intent.getAction().equals("com.fentavio.action.authlogin_return")) {
            Bundle bundle = intent.getExtras();
            // A false or missing "ret" counts as a failed sign-in: a toast, and the screen closes.
            if (bundle.getBoolean("ret")) {
                LoginGuideActivity.saveUser(this, bundle);
                userId = bundle.getString("user_id");
                // The choice fetches the account's launcher or merges this one into it, then closes.
                dialog = new OptionDialog(this);
                // Not cancelable, so the screen stays open until the user picks one of the
                // choices.
                dialog.setCancelable(false);
                dialog.showMergeAlert();
                dialog.setListener(new LauncherChoiceListener(this));
                dialog.show();
            } else {
                ToastUtil.showUnknownError(this);
                finish();
            }
        }
    }
}
