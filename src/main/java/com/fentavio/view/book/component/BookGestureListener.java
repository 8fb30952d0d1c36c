/*
 * Passes GestureDetector callbacks to BookContent, and only scrolls act. A scroll gives the curl
 * the gesture's starting point and returns the curl's answer, which decides whether BookContent
 * intercepts the touch stream.
 */
package com.fentavio.view.book.component;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BookGestureListener implements GestureDetector.OnGestureListener
{

	final BookContent bookContent;

	BookGestureListener(BookContent content)
	{
		this.bookContent = content;
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent paramMotionEvent)
	{
	}

	@Override
	public boolean onScroll(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2)
    {
		// paramMotionEvent1 is the down event, so the curl starts at the original touch and not at
		// the current finger position.
		bookContent.curl.touch.x = paramMotionEvent1.getX();
		bookContent.curl.touch.y = paramMotionEvent1.getY();
		return bookContent.curl.onTouchDown();
	}

	@Override
	public void onShowPress(MotionEvent paramMotionEvent)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent paramMotionEvent)
	{
		return false;
	}
}
