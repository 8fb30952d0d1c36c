package com.fentavio.view.laucher.widget;

import android.view.View;

/**
 * Forwards a click on a third-row tag to the manager's listener, read at click time.
 */
class TagRow2ClickListener implements View.OnClickListener {
    private final String tag;
    final CloudTagManager manager;

    TagRow2ClickListener(CloudTagManager cloudTagManager, String str) {
        this.manager = cloudTagManager;
        this.tag = str;
    }

    @Override
    public void onClick(View v) {
        manager.listener.onTagClick(tag);
    }
}
