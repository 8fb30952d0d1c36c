/*
 * Events PageCurl reports: finished forward or backward flips, commits, and redraws.
 */
package com.fentavio.view.book.component;

interface FlipCallback {
    void onFlipForward();
    void onFlipBackward();

    void onCommit();
    void onRefresh();
}
