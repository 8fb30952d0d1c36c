/*
 * Shows a web page in its own screen: the launching intent's extras supply the URL and header
 * title, a cancelable loading dialog appears, and a WebView with JavaScript and zoom enabled is
 * created and added to the content layout. ActivityWebViewClient handles links and dismisses the
 * dialog when loading ends or fails, while ProgressChromeClient passes load progress to the
 * activity.
 */
package com.fentavio.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.view.BaseActivity;

public class WebViewActivity extends BaseActivity
{
    private WebView webView;
    private String title;
    ProgressDialog progressDialog;
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.createWithLayout(savedInstanceState, R.layout.activity_webview);
        // On this first call the framework runs onCreateDialog, so progressDialog exists before
        // the web clients that dismiss it are attached.
        showDialog(0);
        
        // The intent must carry extras with "url" and "title"; with no extras at all the bundle is
        // null and this line fails.
        Bundle bundle =getIntent().getExtras();
        String url = bundle.getString("url");
        title = bundle.getString("title");
        
        TextView mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText(title);
        findViewById(R.id.head_btn_left).setVisibility(View.VISIBLE);
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.ly_content);
        
        webView = new WebView(this);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        WebSettings settings =webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 设置webview推荐使用的窗口  
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        
        webView.loadUrl(url);
        //重写WebViewClient 覆写shouldOverrideUrlLoading实现内核拦截  
        webView.setWebViewClient(new ActivityWebViewClient(this));  
        
        //展示
        layout.addView(webView);
        
    }
    
    @Override
    protected Dialog onCreateDialog(int id)
    {
    	progressDialog = new ProgressDialog(this);
    	progressDialog.setIndeterminate(true);
    	progressDialog.setMessage("正在加载，请稍候！");
    	progressDialog.setCancelable(true);
        return progressDialog;
    }
    
	public void onLeftBtnClick(View view) {
		finish();
	}
}
