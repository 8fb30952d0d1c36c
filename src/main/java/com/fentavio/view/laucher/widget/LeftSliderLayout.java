package com.fentavio.view.laucher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Slides its main content aside to show a panel lying under it. Children, in this order:
 * 0 = left (settings) panel, match_parent with a right margin; 1 = right (category) panel,
 * match_parent with a left margin; last = main content, match_parent, opaque. The main content
 * moves by the shown panel's width, so the margin of the panel stays in view.
 */
public class LeftSliderLayout extends FrameLayout {
	/** 1 while a panel shows, 0 when closed. */
	public static int state = 0;

	private LauncherListener listener;
	private boolean closing;

	public LeftSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// state is static, so building a new layout resets it for every instance.
		state = 0;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// state is 0 here, so both panels start hidden.
		hidePanels();
	}

	public void setOnLeftSliderLayoutListener(LauncherListener listener) {
		this.listener = listener;
	}

	public boolean isOpened() {
		return state == 1;
	}

	/** Shows the left panel. */
	public void open() {
		// Moves the main content right by the panel's width. E.g. a 1080 px layout with an 80 px
		// right margin on the panel: it moves 1000 px, and 80 px of it stay visible.
		slideTo(0, getChildAt(0).getWidth(), true);
		if (listener != null)
			listener.onCacheChanged(true);
	}

	/** Shows the right panel. */
	public void showRight() {
		// A negative x moves the content left and uncovers the right panel.
		slideTo(1, -getChildAt(1).getWidth(), true);
	}

	/** Slides the main content back. */
	public void close() {
		slideTo(-1, 0, true);
		if (listener != null)
			listener.onLauncherDone();
	}

	/** Puts the main content back at once. */
	public void reset() {
		slideTo(-1, 0, false);
		if (listener != null)
			listener.onLauncherDone();
	}

	/**
	 * Only ever opens the left panel; when the right panel shows, this closes it.
	 */
	public void toggle() {
		if (isOpened())
			close();
		else
			open();
	}

	// panel: 0 left, 1 right, -1 none; x: translation of the main content.
	private void slideTo(int panel, int x, boolean animate) {
		View main = getChildAt(getChildCount() - 1);
		// Cancelled first so a close still running cannot finish and hide a panel that is opening
		// now.
		main.animate().cancel();
		// Set when the slide starts, so isOpened is already true or false while it runs.
		state = panel < 0 ? 0 : 1;
		if (panel >= 0) {
			getChildAt(panel).setVisibility(VISIBLE);
			// 1 - panel is the other panel, hidden so only one lies under the content.
			getChildAt(1 - panel).setVisibility(INVISIBLE);
		}
		if (!animate) {
			main.setTranslationX(x);
			// Without animation the panels hide at once; hidePanels acts only when state is 0.
			hidePanels();
		} else if (panel < 0) {
			main.animate().translationX(x).setDuration(250).withEndAction(new Runnable() {
				public void run() {
					hidePanels();
				}
			});
		} else {
			main.animate().translationX(x).setDuration(250);
		}
	}

	// Hidden panels take no touches that the main content lets through.
	private void hidePanels() {
		// Needs both panels plus the main content; with fewer children nothing is hidden.
		if (state == 0 && getChildCount() > 2) {
			getChildAt(0).setVisibility(INVISIBLE);
			getChildAt(1).setVisibility(INVISIBLE);
		}
	}

	// While a panel shows, a touch that starts on the main content's visible part is offered to the
	// listener; a taken touch closes the slider when it ends.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View main = getChildAt(getChildCount() - 1);
		// The content's visible left edge. E.g. left 0 and translation 1000 take touches from x
		// 1000 onward.
		float left = main.getLeft() + main.getTranslationX();
		// Only a DOWN can set it, so a gesture that already went to a child is never taken later.
		closing = ev.getAction() == MotionEvent.ACTION_DOWN && isOpened() && isEnabled()
				&& listener != null && ev.getX() >= left && ev.getX() < left + main.getWidth()
				&& listener.onInterceptTouch(ev);
		return closing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (closing && ev.getAction() == MotionEvent.ACTION_UP) {
			closing = false;
			close();
		}
		// true after a taken DOWN keeps the rest of the gesture coming here; false after the UP.
		return closing;
	}
}
