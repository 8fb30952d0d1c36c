/*
 * Lays children side by side, each sized to the layout, and pages between them by moving the
 * scroll offset, so page i shows at scrollX = i * width. curScreen is the current page; clamp
 * keeps it in range, and each layout restores it when no scroll animation is running. Touch
 * handling takes over a horizontal drag once it passes the touch slop, follows the finger with
 * scrollBy, and on release picks a page and animates there through the Scroller, which
 * computeScroll advances frame by frame. Both page setters report the new page to the
 * ItemSelectListener.
 */
package com.fentavio.view.laucher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: every child fills the layout, child i sits i widths to the right. A swipe
 * snaps to the nearest page, a fling to the next one; each page reached is reported to the
 * listener.
 */
public class ScrollLayout extends ViewGroup {
	/**
	 * Speed in pixels per second that a release must exceed to change page by direction rather
	 * than by position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private ItemSelectListener pageListener;
	private int curScreen;
	private int touchSlop;
	private float lastMotionX, lastMotionY;
	private boolean dragging;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPageListener(ItemSelectListener listener) {
		pageListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured at exactly the layout's own measured size.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Snaps to curScreen only while no scroll is running, so a relayout in mid-animation does
		// not cut the animation short.
		if (scroller.isFinished())
			scrollTo(curScreen * width, 0);
	}

	/** Jumps to the page. */
	public void setToScreen(int page) {
		curScreen = clamp(page);
		scroller.forceFinished(true);
		// getWidth is 0 before the first layout, so the real offset is then applied by onLayout.
		scrollTo(curScreen * getWidth(), 0);
		if (pageListener != null)
			pageListener.onItemSelected(curScreen);
	}

	/** Scrolls smoothly to the page. */
	public void scrollToPage(int page) {
		curScreen = clamp(page);
		int dx = curScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels; for example, page 0 to page 2 on a
		// 480-wide layout moves 960 px over 960 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (pageListener != null)
			pageListener.onItemSelected(curScreen);
	}

	private int clamp(int page) {
		// With no children the upper bound is -1, and the max turns that into 0.
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A launcher item being dragged keeps the touch in its grid.
		if (LauncherConfig.isDragging)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// A touch that lands while the scroller is still moving is taken at once, so the user
			// can catch a page in mid-flight.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - lastMotionX);
			// Only moves that pass the slop and are more horizontal than vertical start a drag;
			// other moves stay with the children.
			if (dx > touchSlop && dx > Math.abs(ev.getY() - lastMotionY)) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left makes x smaller, which raises scrollX and brings the page on
			// the right into view.
			scrollBy((int) (lastMotionX - x), 0);
			lastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getXVelocity();
			// Avoids a division by zero when the layout has no width yet.
			int width = Math.max(getWidth(), 1);
			// Picks the nearest page by position; at width 480 and scrollX 700, (700 + 240) / 480
			// = 1.
			int page = (getScrollX() + width / 2) / width;
			// A positive velocity means the finger moved right, which goes back a page; for
			// example, 800 px/s on page 2 goes to page 1, and scrollToPage clamps any result past
			// either end.
			if (velocity > SNAP_VELOCITY)
				page = curScreen - 1;
			else if (velocity < -SNAP_VELOCITY)
				page = curScreen + 1;
			scrollToPage(page);
			// Recycled on each release and obtained again by the next touch event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
