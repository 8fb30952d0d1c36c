/*
 * A page grid that lets a long-pressed item be dragged, shown as a floating copy, reordered on the
 * page and carried onto a neighbouring page. onInterceptTouchEvent records the down point and
 * installs DragLongClickListener, which captures the cell and calls showDragImage. onTouchEvent
 * then sends each move to updateDragPosition and handleDragHover, and each up or cancel to
 * removeDragImage and endDrag. Reordering swaps adapter items through LauncherManager and animates
 * the displaced cell. Drag state lives in static LauncherConfig fields and in the static
 * pendingDrag flag, which every grid shares.
 */
package com.fentavio.view.laucher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.fentavio.R;
import com.fentavio.adapter.LauncherGridAdapter;
import com.fentavio.adapter.LauncherViewHolder;
import com.fentavio.log.Logger;
import com.fentavio.util.DeviceInfo;

public class DragGridView extends GridView {

	/**
	 * Size of the dragged cell, set at long press; pixel deltas are divided by these to get
	 * RELATIVE_TO_SELF fractions for the slide animations.
	 */
	int itemWidth, itemHeight;
	int itemQuarterWidth;
	/**
	 * downX/downY are grid coordinates at ACTION_DOWN and rawX/rawY are screen coordinates without
	 * the status bar, so offsetX/offsetY is the grid's origin on screen. touchOffsetX/touchOffsetY
	 * is where the finger sits inside the dragged cell.
	 */
	int downX, downY, rawX, rawY, offsetX, offsetY, touchOffsetX, touchOffsetY, dragRemainWidth;
	ViewGroup dragItemView;
	/**
	 * toString of the final animation in the current chain; DragAnimationListener compares each
	 * ending animation against it.
	 */
	protected String lastAnimationKey = null;
	public int state = 0;
	boolean animating = false, dropping = false;
	/**
	 * Static, so set by one grid and read by another; while true, handleDragHover makes no
	 * ordinary in-page moves.
	 */
	static boolean pendingDrag = false;

	/**
	 * Computed once at class load from the density, e.g. 15 at density 2 gives 30 px.
	 */
	public static int padLeft = (int) (15 * DeviceInfo.density);
	public static int padTop = (int) (15 * DeviceInfo.density);
	public static int padRight = (int) (15 * DeviceInfo.density);
	public static int padBottom = (int) (15 * DeviceInfo.density);
	public static int itemSpacing = (int) (10 * DeviceInfo.density);

	@SuppressLint("ResourceAsColor")
	public DragGridView(Context context) {
		super(context);
	}

	private ImageView dragImageView;
	WindowManager.LayoutParams dragParams;
	WindowManager windowManager;

	/**
	 * 移除由于拖动所生成的图形
	 */
	private void removeDragImage() {
		// Clearing the reference also ends drag handling in onTouchEvent, which checks
		// dragImageView for null.
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
	}

	// 将拖动项移到当前页的指定位置，并与原页交换
	private void animateToPage(int to, boolean last) {
		// v1 is the dragged item's cell on the old page and v2 the target cell on the edit page;
		// pages sit one screen apart, so v1's left edge is moved by screenWidth per page. With
		// v1.left 0, v2.left 0, screen 720, item 200 and editPage one past dragPage, x is
		// (0-720-0)/200 = -3.6, so v2 slides toward the old page.
		final DragGridView sourceView = (DragGridView) LauncherManager.grids.get(LauncherConfig.dragPage);
		DragGridView targetView = (DragGridView) LauncherManager.grids.get(LauncherConfig.editPage);
		ViewGroup v1 =  (ViewGroup)sourceView.getChildAt(LauncherConfig.dragPosition - sourceView.getFirstVisiblePosition());
		ViewGroup v2 =  (ViewGroup)targetView.getChildAt(to - targetView.getFirstVisiblePosition());
		final Animation anim = createSlideAnimation((v1.getLeft() - DeviceInfo.screenWidth*(LauncherConfig.editPage-LauncherConfig.dragPage) - v2.getLeft()) / (float)itemWidth,
				(v1.getTop() - v2.getTop()) / (float)itemHeight, last);
		// Set before any later moveDragToPosition, which overwrites it when it continues the
		// chain, so only the true final slide does the end work.
		lastAnimationKey = anim.toString();
		LauncherManager.swapItemsAcrossPages(LauncherConfig.dragPage, LauncherConfig.editPage, LauncherConfig.dragPosition, to);
		LauncherManager.notifyPage(LauncherConfig.dragPage);
		// After the swap the drag state moves to the edit page, so moveDragToPosition then works
		// inside that page.
		LauncherConfig.dragPosition = to;
		LauncherConfig.lastTouchedIndex = to;
		LauncherConfig.dragPage = LauncherConfig.editPage;
		v2.startAnimation(anim);
	}

	/**
	 * 显示拖动时的镜像
	 * 
	 * @param bm
	 * @param x
	 * @param y
	 */
	void showDragImage(Bitmap bm, int x, int y) {
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Hides the real cell so only the floating copy is seen; the window uses top-left gravity,
		// so x and y are screen coordinates.
		dragItemView.setVisibility(INVISIBLE);
		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.LEFT | Gravity.TOP;
		dragParams.x = x;
		dragParams.y = y;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		ImageView iv = new ImageView(getContext());
		iv.setBackgroundResource(R.color.tranblack1);
		iv.setImageBitmap(bm);
		windowManager.addView(iv, dragParams);
		dragImageView = iv;
	}

	private void updateDragPosition(int x, int y) {
		// x - touchOffsetX keeps the finger at the same spot inside the copy and + offsetX turns
		// grid x into screen x; the copy is held still while a page turn is under way.
		if (dragImageView != null && !LauncherConfig.isTurningPage) {
            dragParams.alpha = 0.5f;
            dragParams.x = x - touchOffsetX + offsetX;
            dragParams.y = y - touchOffsetY + offsetY;
			windowManager.updateViewLayout(dragImageView, dragParams);
		}

		// offsetX cancels the one inside dragRemainWidth, so remain is x - touchOffsetX + item
		// width, the copy's right edge in grid coordinates.
		int remain = dragRemainWidth + x - touchOffsetX + offsetX;
		// Right edge test: with a 200 px item the quarter is 50, so the turn fires once the copy's
		// right edge is 50 px past the screen width. isTurningPage stops a second turn until it is
		// cleared.
		if(remain - itemQuarterWidth > DeviceInfo.screenWidth && !LauncherConfig.isTurningPage && LauncherConfig.editPage < LauncherConfig.pageCount - 1){
			// pagesScrolled counts pages turned during this drag; onTouchEvent uses it to move
			// touch x onto the current page.
			LauncherConfig.pagesScrolled ++;
			LauncherConfig.isTurningPage = true;
			LauncherConfig.turnDirection = 0;
			pageListener.onPageChanged(1);
		}
		// Left edge test on the copy's left edge: with a quarter of 50 the turn fires at -51, and
		// only when a page exists to the left.
		remain = x - touchOffsetX;
		if(remain + itemQuarterWidth < 0 && !LauncherConfig.isTurningPage && LauncherConfig.editPage > 0){
			LauncherConfig.pagesScrolled --;
			LauncherConfig.isTurningPage = true;
			LauncherConfig.turnDirection = 1;
			pageListener.onPageChanged(-1);
		}
	}

	private void moveDragToPosition(int to, boolean last) {
		// Walks the dragged item one slot per step toward to, swapping it with its neighbour and
		// sliding that neighbour into its place. From 1 to 4 this swaps 1-2, 2-3, 3-4, and only
		// the 3-to-4 slide becomes lastAnimationKey.
		int spacing = to - LauncherConfig.dragPosition;
		// Gives +1 or -1; the caller must pass a target different from dragPosition, else this
		// divides by zero.
		int dir = spacing/Math.abs(spacing);
		LauncherConfig.channelsChanged = true;
		
		DragGridView gv = LauncherManager.getGrid(LauncherConfig.editPage);
		while (LauncherConfig.dragPosition != to) {
			ViewGroup v1 =  (ViewGroup)gv.getChildAt(LauncherConfig.dragPosition - gv.getFirstVisiblePosition());
			ViewGroup v2 =  (ViewGroup)gv.getChildAt(LauncherConfig.dragPosition + dir - gv.getFirstVisiblePosition());
			// The animation is built from the cell positions before the swap; the swap itself is
			// not followed by a refresh here, which comes when the key animation ends.
			final Animation anim = createSlideAnimation((v1.getLeft() - v2.getLeft()) / (float)itemWidth, (v1.getTop() - v2.getTop()) / (float)itemHeight, last);
			if (LauncherConfig.dragPosition + dir == to) {
				lastAnimationKey = anim.toString(); 
			}
			LauncherManager.swapItems(LauncherConfig.editPage, LauncherConfig.dragPosition, LauncherConfig.dragPosition + dir);
			LauncherConfig.dragPosition = LauncherConfig.dragPosition + dir;
			LauncherConfig.lastTouchedIndex = LauncherConfig.dragPosition;
			v2.startAnimation(anim);
		}
	}

	/**
	 * turnDirection is set when the page turns; it tells the item to come in at slot 0 (turned
	 * right) or slot 5 (turned left).
	 */
	private void handleDragHover(int x, int y) {	
		DragGridView gv = LauncherManager.getGrid(LauncherConfig.editPage);
		// The overridden pointToPosition reports cells whose holder type is -1 as -1, so hovering
		// over them counts as no cell.
		int hoverId = gv.pointToPosition(x, y);
		// After a page turn, with the finger over a real cell, the item is pushed to the edge slot
		// of the old page, swapped into the entering slot, then walked to the hover slot. Example:
		// page 0 slot 2, turned right, hover 3 gives shiftItems to 5, a swap with page 1 slot 0,
		// then a walk 0 to 3.
		if (LauncherConfig.isPageTurned && hoverId != -1) {
			pendingDrag = true;
			if(LauncherConfig.turnDirection == 0){
				if (LauncherConfig.dragPosition != 5) {
					shiftItems(LauncherConfig.dragPage, 5);
				}
				LauncherConfig.dragPosition = 5;
				// If the hover slot is the entering slot the cross-page slide is final; otherwise
				// moveDragToPosition's last slide ends the chain and clears pendingDrag.
				if (hoverId == 0) {
					animateToPage(0, true);
				}
				else{
					animateToPage(0, false);
					moveDragToPosition(hoverId, true);
				}
			}
			else{
				if (LauncherConfig.dragPosition != 0) {
					shiftItems(LauncherConfig.dragPage, 0);
				}
				LauncherConfig.dragPosition = 0;
				if (hoverId == 5) {
					animateToPage(5, true);
				}
				else{
					animateToPage(5, false);
					moveDragToPosition(hoverId, true);
				}
			}
			// Cleared so the cross-page move runs once for each turn.
			LauncherConfig.isPageTurned = false;
		} else if (LauncherConfig.dragPosition != hoverId && hoverId != -1 && !pendingDrag && !LauncherConfig.isTurningPage) {
			moveDragToPosition(hoverId, false);
		}
	}

	private void endDrag(int x, int y) {
		// Resets the drag state and refreshes the page the item ended on.
		LauncherConfig.isDragging = false;
		LauncherConfig.lastTouchedIndex = -1;
		LauncherConfig.pagesScrolled = 0;
		LauncherConfig.isPageTurned = false;
		pendingDrag = false;
		LauncherManager.notifyPage(LauncherConfig.dragPage);
	}

	private void swapPages(int page, int nextPage) {
		// Exchanges slot 5 of page with slot 0 of nextPage and refreshes both pages; removeItem
		// uses this to pass an item on to the next page.
		LauncherConfig.lastTouchedIndex = -1;
		LauncherManager.swapItemsAcrossPages(page, nextPage, 5, 0);
		LauncherManager.notifyPage(page);
		LauncherManager.notifyPage(nextPage);
	}

	public Animation createTranslateAnimation(float x, float y) {
		// Moves from the cell's own place to (x, y) of its own size, e.g. x = -1 ends one cell
		// width to the left.
		TranslateAnimation ta = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y);
		// fillAfter holds the cell at its end offset until the adapter refresh rebinds the page;
		// each slide lasts 400 ms.
		ta.setFillAfter(true);
		ta.setDuration(400);
		return ta;
	}

	public Animation createSlideAnimation(float x, float y, final boolean last) {
		Animation ta = createTranslateAnimation(x, y);
		ta.setAnimationListener(new DragAnimationListener(this, last));
		return ta;
	}

	/**
	 * 跨页的情况下，的移动到 LauncherConfig.dragPosition 之后的元素
	 * 
	 * @param page
	 */
	public void shiftItems(int page, int end) {
		// Same walk as moveDragToPosition but with no animation and a single refresh at the end;
		// end must differ from dragPosition. From 2 to 5 it swaps 2-3, 3-4 and 4-5, moving items 3
		// to 5 back one slot.
		int spacing = end - LauncherConfig.dragPosition;
		int dir = spacing/Math.abs(spacing);
		while (LauncherConfig.dragPosition != end) {
			LauncherManager.swapItems(page, LauncherConfig.dragPosition, LauncherConfig.dragPosition + dir);
			LauncherConfig.dragPosition = LauncherConfig.dragPosition + dir;
			LauncherConfig.lastTouchedIndex = LauncherConfig.dragPosition;
			
		}
		LauncherManager.notifyPage(page);
	}

	public void removeItem(int id, ScrollLayout scrollLayout) {
		// Deletes slot id on the edit page by rippling. On each page before the last, the item at
		// id is walked to the page end and swapped with slot 0 of the next page, and id becomes 0.
		// On the last page it is walked to the end and removed.
		LauncherConfig.channelsChanged = true;
		
		Logger.log("delchildcount==>" + scrollLayout.getChildCount());
		// -1 makes a later notifyPage(dragPage) do nothing, as notifyPages skips -1.
		LauncherConfig.dragPage = -1;
		for (int i = LauncherConfig.editPage; i < LauncherConfig.pageCount - 1; i++) {
			DragGridView gv = LauncherManager.getGrid(i);
			LauncherGridAdapter adapter = (LauncherGridAdapter) gv.getAdapter();
			int endId = adapter.items.size() - 1;
			if (id != endId) { 
				LauncherConfig.dragPosition = id;
				shiftItems(i,  endId);
			}
			// swapPages uses slot 5, so every page before the last is expected to hold six items.
			swapPages(i, i + 1);
			id = 0;
		}
		
		DragGridView gv = LauncherManager.getGrid(LauncherConfig.pageCount - 1);
		LauncherGridAdapter adapter = (LauncherGridAdapter) gv.getAdapter();
		int endId = adapter.items.size() - 1;
		if (id != endId) { 
			LauncherConfig.dragPosition = id;
			shiftItems(LauncherConfig.pageCount - 1,  endId);
		}
		
		LauncherConfig.lastTouchedIndex = -1;
		adapter.items.remove(endId);
		adapter.notifyDataSetChanged();
		// An emptied last page is removed; if it was the page being edited, the layout first
		// scrolls to the page before it.
		if(adapter.items.size() == 0){
			if(LauncherConfig.editPage == LauncherConfig.pageCount - 1){
				scrollLayout.scrollToPage(LauncherConfig.pageCount - 2);
			}
			Logger.log("===>"+LauncherConfig.pageCount);
			scrollLayout.removeViewAt(LauncherConfig.pageCount - 1);
			LauncherConfig.pageCount --;
		}		
	}

	public boolean initLongClick(MotionEvent ev) {		
		// A new listener is installed on each down; false leaves the event unconsumed.
		setOnItemLongClickListener(new DragLongClickListener(this));
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			rawX = (int) ev.getRawX();
			// Subtracting the status bar lets rawY match the floating window's y.
			rawY = (int) ev.getRawY() - DeviceInfo.statusBarHeight;
			offsetX = rawX - downX;
			offsetY = rawY - downY;
			initLongClick(ev);
		}
		// Returning false keeps the children receiving touches, so long press is still detected.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A drag is active only while the floating copy exists and dragPosition is set.
		if (dragImageView != null && LauncherConfig.dragPosition != -1) {
			// Moves x onto the current page: after one turn with a 720 px screen, getX 820 becomes
			// 100.
			int x = (int) ev.getX() - DeviceInfo.screenWidth * LauncherConfig.pagesScrolled;
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				removeDragImage();
				endDrag(x, y);
				break;

			case MotionEvent.ACTION_MOVE:
				updateDragPosition(x, y);
				handleDragHover(x, y);
				break;
			}
		}
		else if(ev.getAction() == MotionEvent.ACTION_UP){
			// exitListener must be set before a tap without a drag ends here.
			exitListener.onExit();
		}
		// The GridView's own handling runs for every event, which the long-click detection needs.
		return super.onTouchEvent(ev);
	}

	@Override
	public int pointToPosition(int x, int y) {
		int position = super.pointToPosition(x, y);
		if(position != -1){
			ViewGroup viewParent = (ViewGroup)getChildAt(position - getFirstVisiblePosition());
			LauncherViewHolder holder = (LauncherViewHolder)viewParent.getTag();
			if(holder.type == -1)
				position = -1;
		}
		return position;
	}

	/**
	 * pageListener must be set before a drag reaches a screen edge.
	 */
	private PageListener pageListener;
	private ExitListener exitListener;

	public void setExitListener(ExitListener exitListener) {
		this.exitListener = exitListener;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}
}
