/*
 * Drives BookContent with synthetic touch drags on the Street Style magazine. The first test turns
 * through both leaf batches and checks the current title, dataCursor and the pagecurl view counts
 * the server records; the second holds a drag halfway and inspects the PageCurl fold paths read by
 * reflection. current names the shown page by indexing currentPages with currentIndex.
 */
package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.BookMessage;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;
import com.fentavio.view.book.component.PageCurl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PageTurnTest {

	static String current(BookContent book) {
		return ((BookMessage) book.pageModel.currentPages.get(book.pageModel.currentIndex)).getTitle();
	}

	@Test
	public void pagesTurnForwardAndBackAcrossBatchesAndReportEachTurn() throws Exception {
		MagazineActivity magazine = Reading.openStreetStyle(Reading.launcher().get());
		BookContent book = Reading.book(magazine);
		// the second batch is fetched (limit 1) while the first is read
		TestServer.waitFor("next batch", () -> book.pageModel.nextPages.size() == 2);
		assertEquals(1, AppState.limit);
		// pagecurl reports the server has counted so far
		int v2 = Reading.views("s101-2"), v10 = Reading.views("s101-10"), v12 = Reading.views("s101-12");

		Reading.swipe(book, 0.2f, 0.8f); // backward on the first page: nothing to turn to
		assertEquals("s101-1", current(book));
		Reading.swipe(book, 0.8f, 0.2f);
		assertEquals("s101-2", current(book));
		ViewGroup pages = (ViewGroup) book.getChildAt(0);
		assertNotNull(Reading.text(pages.getChildAt(2), "Denim again"));
		// Turning onto s101-2 sends exactly one pagecurl report for it.
		TestServer.waitFor("pagecurl report", () -> Reading.views("s101-2") == v2 + 1);
		for (int i = 0; i < 9; i++)
			Reading.swipe(book, 0.8f, 0.2f);
		// past the tenth page: the fetched batch, serials 2..1
		assertEquals(10, book.pageModel.dataCursor);
		assertEquals("s101-11", current(book));
		Reading.swipe(book, 0.8f, 0.2f);
		assertEquals("s101-12", current(book));
		Reading.swipe(book, 0.8f, 0.2f); // the last page: nothing further
		assertEquals("s101-12", current(book));
		Reading.swipe(book, 0.2f, 0.8f);
		Reading.swipe(book, 0.2f, 0.8f);
		assertEquals(0, book.pageModel.dataCursor);
		// Two backward turns from s101-12 reach s101-10, back inside the first batch, so
		// dataCursor returns to 0.
		assertEquals("s101-10", current(book));
		// s101-10 is reported twice, once when turned to forward and once backward; s101-12 only
		// once, as the turn past the last page moved nothing.
		TestServer.waitFor("pagecurl reports", () -> Reading.views("s101-12") == v12 + 1 && Reading.views("s101-10") == v10 + 2);
	}

	@Test
	public void aHeldDragFoldsWithinThePageAndShowsTheNextInfoPageWhole() throws Exception {
		MagazineActivity magazine = Reading.openStreetStyle(Reading.launcher().get());
		BookContent book = Reading.book(magazine);
		// The curl is a private field, so it is read by reflection.
		Field field = BookContent.class.getDeclaredField("curl");
		field.setAccessible(true);
		PageCurl curl = (PageCurl) field.get(book);
		// a finger drags the corner level across the page and holds
		long t = SystemClock.uptimeMillis();
		// The moves run level at half height from 0.8 to 0.6, 0.4 and 0.2 of the width with no
		// ACTION_UP, so the fold stays held rather than finishing the turn.
		float y = book.getHeight() / 2f, w = book.getWidth();
		book.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.8f * w, y, 0));
		for (int i = 1; i <= 3; i++)
			book.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, (0.8f - 0.2f * i) * w, y, 0));
		RectF front = new RectF(), back = new RectF();
		curl.getFrontPath().computeBounds(front, true);
		curl.getBackPath().computeBounds(back, true);
		assertTrue("the fold ends on the top edge", front.top >= 0 && back.top >= 0);
		// the uncovered part draws the next page, an info page of two cells, as the book does
		Canvas canvas = new Canvas(Bitmap.createBitmap(book.getWidth(), book.getHeight(), Bitmap.Config.ARGB_8888));
		// Clipping to the front path limits drawing to the uncovered area, where child 0, the next
		// page, is drawn.
		canvas.clipPath(curl.getFrontPath());
		View next = ((ViewGroup) book.getChildAt(0)).getChildAt(0);
		next.draw(canvas);
		assertNotNull(Reading.text(next, "Wide legs and raw hems are back."));
		assertNotNull(Reading.text(next, "Light layers for a warm spring."));
	}
}
