/*
 * Single-method listener that receives an int progress through onProgressChanged.
 */
package com.fentavio.view.book.component;

public interface ProgressListener {
    void onProgressChanged(int progress);
}
