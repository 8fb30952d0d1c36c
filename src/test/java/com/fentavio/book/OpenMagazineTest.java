/*
 * Follows a magazine from the launcher, a category list and search to its opened pages, checking
 * the broadcasts sent and the leaves stored in the leaf_<section> tables. The first test shows
 * that a first open sends a start request and stores batches, while reopening after the launcher
 * resumes sends a return request and reads the next batch from storage. leaves and position are
 * small helpers that other tests in the package also call.
 */
package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.BookMessage;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;
import com.fentavio.view.laucher.CategoryActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenMagazineTest {

	/**
	 * Opens a fresh LeafDao for each call and closes it afterwards, so the helper can be polled
	 * repeatedly inside waitFor.
	 */
	static List leaves(int section) {
		LeafDao dao = new LeafDao(RuntimeEnvironment.getApplication());
		List l = dao.loadLeaves(0, 20, "leaf_" + section);
		dao.close();
		return l;
	}

	@Test
	public void launcherTileFetchesLeavesShowsPagesThenOpensStoredLeavesWithoutFetch() throws Exception {
		ActivityController<LauncherActivity> ctl = Reading.launcher();
		LauncherActivity launcher = ctl.get();
		// the signed-in reader's own launcher: its journals carry their newest serial
		Bundle user = new Bundle();
		user.putString("user_id", TestServer.userId("reader@example.com"));
		// The getluancher broadcast carrying the reader's user id reloads the launcher for that
		// reader; the wait uses the appearance of its Runway Notes tile as the sign that the
		// reload is done.
		BroadcastUtil.sendActionWithExtras(launcher, "com.ibfen.action.getluancher", user);
		TestServer.waitFor("reader's launcher", () -> Reading.tile(launcher, "Runway Notes") != null);

		Reading.sent();
		Reading.tap(launcher.findViewById(R.id.scrollview_layout), "Street Style");
		Intent open = TestServer.nextStarted(launcher);
		assertEquals(MagazineActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(Reading.sent().contains("com.ibfen.action.getsection.start"));
		// batch 0 of section 101: its ten newest leaves, serials 12..3
		List stored = leaves(101);
		assertEquals(10, stored.size());
		assertEquals(12, ((BookMessage) stored.get(0)).getCount());
		assertEquals(3, ((BookMessage) stored.get(9)).getCount());

		MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class, open).setup().get();
		assertEquals("Street Style", ((TextView) magazine.findViewById(R.id.txt_title)).getText().toString());
		BookContent book = magazine.findViewById(R.id.book);
		ViewGroup pages = (ViewGroup) book.getChildAt(0);
		// next, previous, current: the guide page on top, the info page of two cells next
		assertNotNull(Reading.text(pages.getChildAt(2), "Street Style"));
		assertNotNull(Reading.text(pages.getChildAt(0), "Denim again"));
		assertNotNull(Reading.text(pages.getChildAt(0), "Linen weather"));
		// the next batch (serials 2..1) is asked for at once
		TestServer.waitFor("batch 1", () -> leaves(101).size() == 12);
		TestServer.waitFor("next pages", () -> book.pageModel.nextPages.size() == 2);

		// Leaving the magazine and pausing then resuming the launcher matches a reader's return,
		// which makes the next tap send the return request.
		magazine.findViewById(R.id.head_btn_left).performClick();
		ctl.pause().resume();
		Reading.sent();
		Reading.tap(launcher.findViewById(R.id.scrollview_layout), "Street Style");
		open = TestServer.nextStarted(launcher);
		assertEquals(MagazineActivity.class.getName(), open.getComponent().getClassName());
		List<String> sent = Reading.sent();
		assertTrue(sent.contains("com.ibfen.action.getsection.ruturn"));
		assertFalse(sent.contains("com.ibfen.action.getsection.start"));
		// the stored next batch is read locally, not fetched
		MagazineActivity again = Robolectric.buildActivity(MagazineActivity.class, open).setup().get();
		// Two next pages are present right after setup with no wait, since the stored batch is
		// read locally.
		assertEquals(2, ((BookContent) again.findViewById(R.id.book)).pageModel.nextPages.size());
		assertFalse(Reading.sent().contains("com.ibfen.action.getsection.start"));
	}

	@Test
	public void categoryListAndSearchResultOpenTheirMagazine() throws Exception {
		ActivityController<LauncherActivity> ctl = Reading.launcher();
		LauncherActivity launcher = ctl.get();
		ListView categories = launcher.findViewById(android.R.id.list);
		shadowOf(categories).performItemClick(position(categories, "Design"));
		Intent list = TestServer.nextStarted(launcher);
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, list).setup().get();
		ListView journals = category.findViewById(android.R.id.list);
		shadowOf(journals).performItemClick(position(journals, "Studio Visits"));
		Intent open = TestServer.nextStarted(category);
		assertEquals(MagazineActivity.class.getName(), open.getComponent().getClassName());
		// Opening a journal from the category sets AppState.sectionId and stores its leaves, four
		// for this section.
		assertEquals(104, AppState.sectionId);
		assertEquals(4, leaves(104).size());

		ctl.pause().resume();
		// The search box gets focus before the text is typed; the wait then polls the results list
		// until it holds a single match.
		launcher.findViewById(R.id.input_catagory_search).requestFocus();
		((TextView) launcher.findViewById(R.id.input_catagory_search)).setText("Street");
		ListView results = launcher.findViewById(R.id.searchliset);
		TestServer.waitFor("search results", () -> results.getAdapter().getCount() == 1);
		shadowOf(results).performItemClick(0);
		open = TestServer.nextStarted(launcher);
		assertEquals(MagazineActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(101, AppState.sectionId);
		assertEquals(10, leaves(101).size());
	}

	/**
	 * Renders each row through the adapter and returns the first index whose subtree shows the
	 * name; with no match it fails the test with an AssertionError.
	 */
	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (Reading.text(row, name) != null)
				return i;
		}
		throw new AssertionError("no row " + name);
	}
}
