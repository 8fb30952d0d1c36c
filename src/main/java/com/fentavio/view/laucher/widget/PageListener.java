/*
 * Receives a page step from DragGridView: 1 when the dragged copy passes the right edge, -1 when
 * it passes the left edge.
 */
package com.fentavio.view.laucher.widget;

public interface PageListener {
	public void onPageChanged(int step);
}
