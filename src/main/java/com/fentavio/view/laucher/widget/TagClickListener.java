package com.fentavio.view.laucher.widget;

import android.view.View;

/**
 * Forwards a click on a tag of any row to the manager's listener.
 */
class TagClickListener implements View.OnClickListener {
    private final String tag;
    final CloudTagManager manager;

    /**
     * One instance per tag; str is the text passed back on click.
     */
    TagClickListener(CloudTagManager cloudTagManager, String str) {
        this.manager = cloudTagManager;
        this.tag = str;
    }

    @Override
    public void onClick(View v) {
        // The listener is read when the click happens, so it must be set by then.
        manager.listener.onTagClick(tag);
    }
}
