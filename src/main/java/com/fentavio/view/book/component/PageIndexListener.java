/*
 * Single-method listener that receives an int page through onIndexChanged.
 */
package com.fentavio.view.book.component;

public interface PageIndexListener {
    void onIndexChanged(int page);
}
