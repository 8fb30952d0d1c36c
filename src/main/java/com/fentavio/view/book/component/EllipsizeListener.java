package com.fentavio.view.book.component;

/**
 * Told when a view's text turns ellipsized or whole again.
 */
public interface EllipsizeListener {
    /**
     * true when the text is cut off now; false when it fits again.
     */
    void ellipsizeStateChanged(boolean ellipsized);
}
