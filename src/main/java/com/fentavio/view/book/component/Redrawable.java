/*
 * Single-method callback that requests content be painted again.
 */
package com.fentavio.view.book.component;

interface Redrawable {
    void redraw();

}
