package com.fentavio.view.book.component;

/**
 * Told when a flip state turns on or off.
 */
public interface FlipStateListener {
    void onStateChanged(boolean state);
}
