/*
 * Callback a DragGridView calls when a touch ends while no drag is active.
 */
package com.fentavio.view.laucher.widget;

public interface ExitListener {
	public void onExit();
}
