/*
 * Callback that gets the text of a clicked tag.
 */
package com.fentavio.view.laucher.widget;

public interface OnTagClickListener {
    void onTagClick(String tag);
}
