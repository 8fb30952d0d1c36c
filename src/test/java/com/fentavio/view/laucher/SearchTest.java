/*
 * Robolectric tests of the launcher's journal search, run against TestServer. Focusing the box
 * hides the category list and fills a tag cloud, and typed text lists matching journals. A tag
 * click copies its text into the box, and cancel, the return button and back each leave search
 * mode. Other tests cover an offline focus, a recreated activity, adding a found journal, and
 * JournalSearch.searchJournals on its own.
 */
package com.fentavio.view.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.adapter.JournalSearch;
import com.fentavio.data.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Joins the item_name text of every adapter row, each followed by ';', so rows "A" and "B"
	 * give "A;B;" and an empty list gives "". Each row view is built fresh, with no view to reuse.
	 */
	static String results(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText()).append(';');
		return b.toString();
	}

	@Test
	public void focusShowsServerTagsTypingFiltersATagFillsTheBoxCancelReturnAndBackLeave() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		launcher.findViewById(R.id.rightbtn).performClick();
		EditText box = launcher.findViewById(R.id.input_catagory_search);
		ListView found = launcher.findViewById(R.id.searchliset);
		View categories = launcher.findViewById(android.R.id.list);
		box.requestFocus();
		assertEquals(View.GONE, categories.getVisibility());
		ViewGroup cloud = launcher.findViewById(R.id.tagcloud);
		// The tags load asynchronously, so the test polls until the cloud has children before
		// reading it.
		TestServer.waitFor("the cloud tags", () -> cloud.getChildCount() > 0);
		HashSet<String> tags = new HashSet<String>();
		// tag ends as the last visible tag, kept for the click below; a set is compared because
		// the order of the slots is not checked.
		TextView tag = null;
		for (TextView t : visibleTags(cloud))
			tags.add((tag = t).getText().toString());
		assertEquals(new HashSet<String>(Arrays.asList("denim", "linen", "Copenhagen", "ceramics", "sneakers",
				"vintage", "Tokyo", "oak")), tags);

		// Each query is waited for because the result list updates only after the text changes.
		box.setText("City");
		TestServer.waitFor("a journal by name", () -> results(found).equals("City Guides;"));
		box.setText("street");
		TestServer.waitFor("a journal by description", () -> results(found).equals("Street Style;"));
		box.setText("");
		tag.performClick();
		assertEquals(tag.getText().toString(), box.getText().toString());
		assertEquals(View.GONE, launcher.findViewById(R.id.labelcontent).getVisibility());

		launcher.findViewById(R.id.btn_cancel).performClick(); // no view holds the focus then
		// Cancel ends search mode, empties the box, shows the category list again and hides the
		// results.
		assertFalse(launcher.searchActive);
		assertEquals("", box.getText().toString());
		assertEquals(View.VISIBLE, categories.getVisibility());
		assertEquals(View.GONE, found.getVisibility());
		box.requestFocus();
		((ViewGroup) box.getParent()).getChildAt(0).performClick(); // the return button beside the box
		// The return button also leaves search mode, but the side panel stays open.
		assertFalse(launcher.searchActive);
		assertTrue(launcher.leftSlider.isOpened());

		// back leaves the search first, then closes the panel
		box.requestFocus();
		assertTrue(launcher.searchActive);
		// back hands the focus to the panel, which a device then reports (Robolectric only when told)
		shadowOf(launcher).setCurrentFocus(launcher.findViewById(R.id.addcontent));
		// The first back only leaves the search and drops the box's focus; the panel closes on the
		// second back.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(launcher.searchActive);
		assertFalse(box.hasFocus());
		assertTrue(launcher.leftSlider.isOpened());
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(launcher.leftSlider.isOpened());
	}

	@Test
	public void aFocusOfflineShowsNoTagsAndTheNextOnlineFocusShowsThem() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		launcher.findViewById(R.id.rightbtn).performClick();
		EditText box = launcher.findViewById(R.id.input_catagory_search);
		ViewGroup cloud = launcher.findViewById(R.id.tagcloud);
		// The current network info is kept so it can be restored; a null active network means no
		// connection.
		ConnectivityManager net = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		box.requestFocus();
		// Running queued main-looper work first makes the empty cloud the offline result, not a
		// load still waiting to run.
		ShadowLooper.idleMainLooper();
		assertEquals(0, visibleTags(cloud).size());
		// Leaving search makes the next requestFocus a fresh focus, which loads the tags again.
		launcher.findViewById(R.id.btn_cancel).performClick();
		shadowOf(net).setActiveNetworkInfo(online);
		box.requestFocus();
		TestServer.waitFor("the cloud tags", () -> visibleTags(cloud).size() == 8);
	}

	@Test
	public void aRecreatedLauncherBuildsPagesAndATagCloudOfItsOwn() throws Exception {
		ActivityController<LauncherActivity> controller = TestServer.launcher();
		controller.recreate(); // e.g. on rotation
		LauncherActivity launcher = controller.get();
		launcher.findViewById(R.id.rightbtn).performClick();
		launcher.findViewById(R.id.input_catagory_search).requestFocus();
		ViewGroup cloud = launcher.findViewById(R.id.tagcloud);
		// The child count is checked first because visibleTags looks up the row views in the cloud
		// and would throw before they exist.
		TestServer.waitFor("the cloud tags", () -> cloud.getChildCount() > 0 && visibleTags(cloud).size() == 8);
		// The tag cloud and the page views must belong to the new activity, not the one recreate
		// destroyed.
		assertSame(launcher, cloud.getChildAt(0).getContext());
		assertSame(launcher, ((ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildAt(0).getContext());
	}

	/** The cloud's shown tags, row by row. */
	static ArrayList<TextView> visibleTags(ViewGroup cloud) {
		// Three rows of four slots give twelve TextViews, and only VISIBLE ones are kept. Each row
		// needs at least four children, or getChildAt returns null and the check throws.
		ArrayList<TextView> shown = new ArrayList<TextView>();
		for (int row : new int[] { R.id.tags0, R.id.tags1, R.id.tags2 })
			for (int i = 0; i < 4; i++) {
				TextView t = (TextView) ((ViewGroup) cloud.findViewById(row)).getChildAt(i);
				if (t.getVisibility() == View.VISIBLE)
					shown.add(t);
			}
		return shown;
	}

	@Test
	public void addingAFoundJournalWhenTheLauncherHoldsOnlyTheGuideTileGivesTheFirstOrder() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		// onlyGuideTile leaves the launcher with just the guide tile and returns the stored list
		// checked at the end.
		ArrayList sorted = CategoryPanelTest.onlyGuideTile(launcher);
		launcher.findViewById(R.id.rightbtn).performClick();
		EditText box = launcher.findViewById(R.id.input_catagory_search);
		ListView found = launcher.findViewById(R.id.searchliset);
		box.requestFocus();
		box.setText("City");
		TestServer.waitFor("a journal by name", () -> results(found).equals("City Guides;"));
		found.getAdapter().getView(0, null, found).findViewById(R.id.item_add).performClick();
		// The added journal comes first with 1 beside it, and the guide tile follows with -1.
		assertEquals(Arrays.asList("City Guides:1", "使用指引:-1"), CategoryPanelTest.names(sorted)); // sorted again as it is stored
	}

	@Test
	public void searchMatchesNameOrDescriptionOnceAndAnEmptyQueryNothing() {
		Item a = new Item(1, "Linen Days", 0, 0, "soft summer cloth", "no");
		Item b = new Item(2, "Oak", 0, 0, "wood for Linen shelves", "no");
		Item c = new Item(3, "Denim", 0, 0, "blue", "no");
		// a appears twice and b matches only by description, yet the result is [a, b]: each item
		// appears at most once, in input order.
		ArrayList<Item> all = new ArrayList<Item>(Arrays.asList(a, b, c, a));
		assertEquals(Arrays.asList(a, b), JournalSearch.searchJournals(all, "Linen"));
		assertEquals(0, JournalSearch.searchJournals(all, "").size());
	}
}
