/*
 * Shows a book one page at a time with a curl animation. A container holds three page views
 * (previous, current and next), and a ContentSurfaceView laid over it paints them together with
 * the curl. Scroll gestures start the curl, and onTouchEvent feeds move and up events to PageCurl.
 * When a flip completes, PageCurlListener calls turnForward or turnBackward, which shift the three
 * slots, move PageLoader's index and batch, and rebuild only the slot that came into view.
 * isFirstPage and isLastPage are static, so every instance shares them.
 */
package com.fentavio.view.book.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fentavio.adapter.ScreenConfig;
import com.fentavio.data.BookMessage;

public class BookContent extends FrameLayout {

	/**
	 * When set, that side has no page, so its slot holds a blank View and the turn methods skip
	 * switching batches on that side.
	 */
	public static boolean isFirstPage = true, isLastPage = true;

	public boolean animating = false;
	private Paint shadowPaint;
	ContentSurfaceView surfaceView;
	GestureDetector gestureDetector;

	boolean ready = false;

	PageCurl curl;
	public PageLoader pageModel;
	public BookViewFactory pageFactory;
	private FrameLayout pageContainer = null;// 当前view容器

	private View previousView = null;/* 上一页View */
	private View currentView = null;/* 当前View */
	private View nextView = null;/* 下一页View */

	public BookContent(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		setup(paramContext);
		curl.reset();
	}

	/**
	 * Runs after a forward flip: current becomes previous, next becomes current, and only the next
	 * slot is rebuilt. Example: with pageCount 10, currentIndex 9 becomes 10, which enters the
	 * batch switch below.
	 */
	final void turnForward() {

		isFirstPage = false;

		pageModel.currentIndex++;

		// Removing children comes first because adding a view that still has a parent throws
		// IllegalStateException.
		pageContainer.removeAllViews();

		previousView = currentView;
		currentView = nextView;

		// Past the end of the loaded batch: the cursor advances by the batch size, the following
		// batch is selected and the index restarts at 0. Skipped while isLastPage is set.
		if ((pageModel.currentIndex >= pageModel.pageCount) && !isLastPage) {
			// 到了viewpage的末尾,要按照当前的cursor加载新的pages
			pageModel.dataCursor = pageModel.dataCursor
					+ pageModel.currentPages.size();
			pageModel.loadPrevBatch(1);
			isLastPage = !(pageModel.selectList(1));
			pageModel.updateNextList(0);
			pageModel.currentIndex = 0;
		}

		isLastPage = pageModel.prepareNextPage();

		pageModel.isCurrentEmpty();

		// 预装入下下页
		if (isLastPage) {
			nextView = new View(getContext());
		} else {
			nextView = pageFactory.getView(pageModel.nextPage);
		}

		// A FrameLayout draws its last child on top, so this order keeps currentView above the
		// other two, the same as in setup and turnBackward.
		pageContainer.addView(nextView);
		pageContainer.addView(previousView);
		pageContainer.addView(currentView);

	}

	/**
	 * Builds the gesture handling, the PageCurl sized from ScreenConfig, the shadow paint, the
	 * container, the surface over it, and then the loader and factory. If selectList(0) fails,
	 * only an error view is added and previousView and nextView stay null.
	 */
	private void setup(Context paramContext) {

		// 事件处理
		gestureDetector = new GestureDetector(paramContext,
				new BookGestureListener(this));
		setLongClickable(true);
		setFocusable(true);
		setFocusableInTouchMode(true);

		// 内部组件初始化
		curl = new PageCurl(ScreenConfig.getInstance(getContext()).coverWidth,
				ScreenConfig.getInstance(getContext()).availableHeight);
		curl.setCallback(new PageCurlListener(this));
		this.shadowPaint = new Paint();
		shadowPaint.setColor(Color.WHITE);
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setShadowLayer(10.0F, -5.0F, 5.0F, -1728053248);
		this.pageContainer = new FrameLayout(getContext());
		addView(pageContainer);
		surfaceView = new ContentSurfaceView(this, getContext());
		addView(surfaceView);

		// 加载页面
		pageModel = new PageLoader(getContext());
		pageFactory = new BookViewFactory(getContext());
		pageFactory.setListener(new RedrawCallback(this));

		if (!(pageModel.selectList(0))) {
			currentView = pageFactory.createErrorView();
			pageContainer.addView(currentView);
			surfaceView.invalidate();
		} else {
			if (pageModel.serial == 0) {
				pageModel.serial = ((BookMessage) pageModel.currentPages.get(0)).getCount();
			}
			pageModel.updateNextList(0);
			pageModel.loadPrevBatch(0);
			if (!pageModel.isCurrentEmpty()) {
				previousView = new View(getContext());
				currentView = pageFactory.getView(pageModel.currentPage);
				isFirstPage = true;
				isLastPage = pageModel.prepareNextPage();
				if (!isLastPage) {
					nextView = pageFactory.getView(pageModel.nextPage);
				} else {
					nextView = new View(getContext());
				}
				pageContainer.addView(nextView);
				pageContainer.addView(previousView);
				pageContainer.addView(currentView);
			}
		}

	}

	void drawCurlShadow(Canvas paramCanvas) {
		Path shadowPath = curl.getBackPath();
		paramCanvas.drawPath(shadowPath, this.shadowPaint);
	}

	final void drawCurrentPage(Canvas paramCanvas, Rect paramRect,
			Paint paramPaint) {
		if (currentView != null) {
			currentView.draw(paramCanvas);
		}
	}

	/**
	 * Mirrors turnForward after a backward flip. Example: with pageCount 10, currentIndex 0
	 * becomes -1, so unless isFirstPage is set the earlier batch is selected, the cursor moves
	 * back by 10 and the index becomes 9.
	 */
	final void turnBackward() {

		pageModel.currentIndex--;
		isLastPage = false;
		pageContainer.removeAllViews();
		nextView = currentView;
		currentView = previousView;

		if ((pageModel.currentIndex < 0) && !isFirstPage) {
			pageModel.updateNextList(-1);
			pageModel.selectList(-1);
			pageModel.dataCursor = pageModel.dataCursor - pageModel.pageCount;
			pageModel.currentIndex = (pageModel.pageCount - 1);
			pageModel.loadPrevBatch(0);
		}

		pageModel.isCurrentEmpty();

		isFirstPage = pageModel.preparePrevPage();

		if (!isFirstPage) {
			previousView = pageFactory.getView(pageModel.prevPage);
		} else {
			previousView = new View(getContext());
		}

		pageContainer.addView(nextView);
		pageContainer.addView(previousView);
		pageContainer.addView(currentView);
	}

	final void drawPreviousPage(Canvas paramCanvas, Rect paramRect,
			Paint paramPaint) {
		if (previousView != null) {
			previousView.draw(paramCanvas);
		}
	}

	/**
	 * Paints the next page only inside the curl's front path, and save/restore keep that clip out
	 * of later drawing.
	 */
	final void drawNextPageClipped(Canvas paramCanvas, Rect paramRect,
			Paint paramPaint) {
		if (nextView != null) {
			Path clipPath = curl.getFrontPath();
			paramCanvas.drawColor(Color.TRANSPARENT);
			paramCanvas.save();
			paramCanvas.clipPath(clipPath);
			nextView.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	final void drawCurrentPageClipped(Canvas paramCanvas, Rect paramRect,
			Paint paramPaint) {
		if (currentView != null) {
			Path clipPath = curl.getFrontPath();
			paramCanvas.drawColor(Color.TRANSPARENT);
			paramCanvas.save();
			paramCanvas.clipPath(clipPath);
			currentView.draw(paramCanvas);
			paramCanvas.restore();
		}
	}

	/**
	 * Every touch reaches the GestureDetector first. Once it returns true, as when the curl
	 * accepts onScroll, the rest of the gesture goes to this view's onTouchEvent instead of to the
	 * children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// The point is copied into the curl first so that stepAnimation and onTouchMove read the
		// current position. Other actions only update the point.
		curl.touch.x = paramMotionEvent.getX();
		curl.touch.y = paramMotionEvent.getY();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			curl.stepAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			curl.onTouchMove();
			break;
		}
		return true;
	}
}
