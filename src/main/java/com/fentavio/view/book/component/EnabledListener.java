/*
 * Single-method listener that receives a boolean through onEnabledChanged.
 */
package com.fentavio.view.book.component;

public interface EnabledListener {
    void onEnabledChanged(boolean enable);
}
