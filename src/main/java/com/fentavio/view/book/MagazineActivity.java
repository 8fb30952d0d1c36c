/*
 * Hosts the paged reading view (BookContent) for the current section, titled from
 * AppState.readTitle or the saved config. It also loads a preload URL in a WebView, reporting the
 * outcome to a Handler through MagazineWebViewClient and startPreload. The head buttons add the
 * current item to the sorted items or open the editor page, fetching the editor by broadcast first
 * when the database lacks it. The reading position is written to the readed_config preferences on
 * save, and the whole file is cleared on destroy.
 */
package com.fentavio.view.book;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.adapter.ScreenConfig;
import com.fentavio.component.LoadingDialog;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.EditorDao;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.book.component.BookContent;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;

public class MagazineActivity extends BaseActivity {
    BookContent bookContent;
    ImageButton rightButton;
    LoadingDialog loadingDialog;
    LoadingDialog waitDialog;
    /**
     * Static, so it outlives this instance: once any load finishes, later initViews calls skip the
     * automatic load.
     */
    public static boolean pageLoaded = false;
    WebView webView;
    /**
     * Set by startPreload; MagazineWebViewClient sends it 1 when a page finishes and 0 on an
     * error.
     */
    Handler handler;
    String url = "";
    @Override
    public void onActionReceived(Intent intent) {
        super.onActionReceived(intent);
        if (intent.getAction().equals("com.ibfen.action.getsection.ruturn")) {
            // new sections arrived: reload from the end of the loaded ones
            bookContent.pageModel.nextPages = bookContent.pageModel.queryPages(bookContent.pageModel.dataCursor + bookContent.pageModel.currentPages.size());

        }
        if (intent.getAction().equals("com.ibfen.action.geteditorinfo_return")) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // Arrives after onRightBtnClick broadcast the request because the editor was not
            // stored; that click's loading dialog is dismissed first.
            ActivityNav.startActivityFinish(MagazineActivity.this, EditorActivity.class, false);
        }
    }

    /**
     * Shows a wait dialog and loads the URL again; MagazineWebViewClient dismisses the dialog and
     * messages the handler. url must already have been set by initViews.
     */
    public void startPreload(Handler h) {
        this.handler = h;
        waitDialog = LoadingDialog.createLoadingDialog(MagazineActivity.this);
        waitDialog.setLoadingMessage("请稍后...");
        waitDialog.show();
        webView.loadUrl(url);
    }

    protected boolean initData() {
        if(AppState.readTitle == null) {
            SharedPreferences preferences = MagazineActivity.this.getSharedPreferences("readed_config", Context.MODE_PRIVATE);
            // Read only when no title is in memory, falling back to the default text when nothing
            // was saved.
            AppState.readTitle = preferences.getString("readtitle", "内容");
        }
        return true;
    }

    protected void initViews() {
        ScreenConfig config = ScreenConfig.getInstance(this);
        rightButton = (ImageButton) findViewById(R.id.head_btn_right);
        findViewById(R.id.head_btn_left).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.txt_title)).setText(AppState.readTitle);


        bookContent = (BookContent) findViewById(R.id.book);
        // Sized from ScreenConfig's cover width and available height, placed below the top bar and
        // centered.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(config.coverWidth, config.availableHeight);
        params.addRule(RelativeLayout.BELOW, R.id.top);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bookContent.setLayoutParams(params);
        addButton = (ImageButton) findViewById(R.id.head_btn_add);
        if (AppState.pageCount == 0) {
            addButton.setVisibility(View.VISIBLE);
        }
        // The editor button shows only for a real id: not null, not "no" and not the text "null".
        if (!"no".equals(AppState.expertId) && AppState.expertId != null && !"null".equals(AppState.expertId)) {

            rightButton.setVisibility(View.VISIBLE);
        }
        webView = (WebView) findViewById(R.id.web_test);
        webView.getSettings().setJavaScriptEnabled(true);
        ArrayList args = new ArrayList();
        args.add("2345235");

        url = UrlCache.getInstance(this).getFormattedUrl("preloadurl", "prestrain", args);
        WebViewClient client = new MagazineWebViewClient(this);
        webView.setWebViewClient(client);
        // Skipped after any earlier finished load in this process; startPreload can still load the
        // page again.
        if(!pageLoaded) {
            webView.loadUrl(url);
        }
    }


    ImageButton addButton;
    /**
     * The new item gets the order after the last item's. With orders 1, 2, 3 it gets 4; if the
     * last item has a negative level and the one before it has order 2, it gets 3.
     */
    public void onAddItemClick(View v) {
        ArrayList items = AppState.getInstance(MagazineActivity.this).getSortedItems();
        if(items.size() >= 53) {
            ToastUtil.showDesktopFull(MagazineActivity.this);
        } else {
            addButton.setVisibility(View.GONE);
            Item item = AppState.getInstance(MagazineActivity.this)
                    .currentItem.withLevel(1);
            int order = 0;
            if (items == null || items.size() == 0) {
                order = 0;
            } else {
                order = ((Item) items.get(items.size() - 1)).getOrder();
                // A last item with a negative level is skipped and the order comes from the one
                // before it (0 when there is none).
                if (((Item) items.get(items.size() - 1)).getLevel() < 0) {
                    order = items.size() > 1 ? ((Item) items.get(items.size() - 2)).getOrder() : 0;
                }
            }
            // The add button was hidden above, so this screen adds the item only once.
            ArrayList list = AppState.getInstance(MagazineActivity.this).getSortedItems();
            list.add(item.withOrder(order + 1));
            LauncherConfig.channelsChanged = true;
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.createWithLayout(savedInstanceState, R.layout.activity_magazine);
        if (initData()) {
            initViews();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the page model's cursor, index and serial plus the section id, limit and title so
        // the reading position can be restored.
        super.onSaveInstanceState(outState);
        // remember the reading position
        SharedPreferences.Editor editor = MagazineActivity.this.getSharedPreferences("readed_config", Context.MODE_PRIVATE).edit();
        editor.putInt("datacursor", bookContent.pageModel.dataCursor);
        editor.putInt("mIndex", bookContent.pageModel.currentIndex);
        editor.putInt("serial", bookContent.pageModel.serial);
        editor.putInt("readid", AppState.sectionId);
        editor.putInt("limit", AppState.limit);
        editor.putString("readtitle", AppState.readTitle);
        // commit writes synchronously, so the values are stored before the activity can be killed.
        editor.commit();
    }



    public void onRightBtnClick(View v) {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.createLoadingDialog(this);
            loadingDialog.setLoadingMessage("请稍候...");
        }
        loadingDialog.show();

        // A stored editor opens EditorActivity at once; otherwise the broadcast reply in
        // onActionReceived opens it and closes the dialog.
        boolean has = new EditorDao(this).exists(AppState.expertId);
        if (has) {
            if(loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            ActivityNav.startActivityFinish(MagazineActivity.this, EditorActivity.class, false);
        } else {

            BroadcastUtil.sendAction(this, "com.ibfen.action.geteditorinfo");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only Back, sets result code 11 before default handling.
        Intent returnIntent = new Intent();
        MagazineActivity.this.setResult(11, returnIntent);
        return super.onKeyDown(keyCode, event);
    }

    public void onLeftBtnClick(View v) {
        Intent returnIntent = new Intent();
        MagazineActivity.this.setResult(11, returnIntent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = MagazineActivity.this.getSharedPreferences("readed_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = preferences.edit();
        // Clearing the whole file drops the saved reading position and title, so they last only
        // while the activity is alive.
        e.clear();
        e.commit();
        System.gc();
        finish();
    }

}
