/*
 * Contract for a touch handler that can also be reset and locked.
 */
package com.fentavio.view.laucher.widget;

import android.view.MotionEvent;

public interface TouchListener{

	public boolean onTouch(MotionEvent motionEvent);
	
	public void reset();
	
	public void setLocked(boolean locked);
}
