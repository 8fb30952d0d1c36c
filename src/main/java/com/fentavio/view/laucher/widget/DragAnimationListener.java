/*
 * Handles the end of a slide animation started during a drag. Only the animation whose toString
 * equals the grid's lastAnimationKey does the end work, so a chain of slides refreshes the drag
 * page once. It also clears pendingDrag when built with last set, and resets animating.
 */
package com.fentavio.view.laucher.widget;

import android.view.animation.Animation;

class DragAnimationListener implements Animation.AnimationListener {
	final DragGridView dragGridView;
	private final boolean last;

	DragAnimationListener(DragGridView dragGridView, boolean last) {
		this.dragGridView = dragGridView;
		this.last = last;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equalsIgnoreCase(dragGridView.lastAnimationKey)) {
			LauncherManager.notifyPage(LauncherConfig.dragPage);
			if (last) {
				DragGridView.pendingDrag = false;
			}
			dragGridView.animating = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		dragGridView.animating = true;

	}

}
