package com.fentavio.view.laucher.widget;

import android.view.MotionEvent;

/**
 * Told by LeftSliderLayout when it closes, when it opens the settings panel, and asked whether it
 * takes a touch on the main content while a panel shows.
 */
public interface LauncherListener {

	public void onLauncherDone();

	/**
	 * The shown code calls it only with true, when the left panel opens.
	 */
	public void onCacheChanged(boolean isChange);

	/**
	 * Return true to take the touch; the slider then closes when the finger lifts.
	 */
	public boolean onInterceptTouch(MotionEvent ev);
}
