package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.Message3;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class PageTurnTest {

	static String current(BookContent book) {
		return ((Message3) book.pageModel.currentPages.get(book.pageModel.currentIndex)).getTitle();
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
		assertEquals("s101-10", current(book));
		TestServer.waitFor("pagecurl reports", () -> Reading.views("s101-12") == v12 + 1 && Reading.views("s101-10") == v10 + 2);
	}
}
