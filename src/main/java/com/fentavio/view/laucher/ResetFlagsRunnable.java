/*
 * Clears isTurningPage and sets isPageTurned in LauncherConfig. DragPageTurnCallback posts it 800
 * ms after a page turn.
 */
package com.fentavio.view.laucher;

import com.fentavio.view.laucher.widget.LauncherConfig;

class ResetFlagsRunnable implements Runnable {
	final DragPageTurnCallback callback;
	ResetFlagsRunnable(DragPageTurnCallback callback)
	{
	this.callback = callback;
	}
	public void run()
	{
	LauncherConfig.isTurningPage = false;
	LauncherConfig.isPageTurned = true;
	}
}
