/*
 * Exercises the launcher's side panel of categories and the CategoryActivity it opens, where add
 * toggles put journals on the launcher's sorted item list in AppState or take them off. open
 * stands in for a tap on a panel row and builds the category activity that tap started. row finds
 * a category row by its item_name text. names renders items as name:order so order values are
 * checked along with membership. The tests change the list returned by getSortedItems and observe
 * changes in that same object. One test feeds a catalog reply to CatalogCallback directly.
 */
package com.fentavio.view.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.callback.CatalogCallback;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryPanelTest {

	/** Leaves the launcher holding only the guide tile, as a login keeps it; returns its list. */
	static ArrayList onlyGuideTile(LauncherActivity launcher) {
		// The list is changed in place, not copied, so the launcher's own state is what changes.
		ArrayList sorted = AppState.getInstance(launcher).getSortedItems();
		sorted.clear();
		// The guide tile carries order -1, which names() later shows as 使用指引:-1.
		sorted.add(new Item(-1, "使用指引", -1, -1, "使用指引", "no"));
		return sorted;
	}

	static List<String> names(List<?> items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items)
			names.add(((Item) o).getName() + ":" + ((Item) o).getOrder());
		return names;
	}

	/** Opens the category at this row of the panel, as a tap does. */
	static CategoryActivity open(LauncherActivity launcher, int row) {
		ListView panel = launcher.findViewById(android.R.id.list);
		// getView builds a fresh row for the click, and performItemClick fires the list's listener
		// as a tap would.
		panel.performItemClick(panel.getAdapter().getView(row, null, panel), row, 0);
		// The category screen is built from the intent the launcher started.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
	}

	static View row(CategoryActivity category, String name) {
		ListView list = category.findViewById(android.R.id.list);
		// Each row is built fresh from the adapter, so the search does not depend on what is on
		// screen; a name that is not found fails the test with AssertionError.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.item_name)).getText().toString().equals(name))
				return row;
		}
		throw new AssertionError(name + " not listed");
	}

	@Test
	public void panelListsCategoriesAndAddingInACategoryRebuildsAndStoresTheLauncher() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		// On the normal launcher, rightbtn opens the left slider panel.
		launcher.findViewById(R.id.rightbtn).performClick();
		assertTrue(launcher.leftSlider.isOpened());
		ListView panel = launcher.findViewById(android.R.id.list);
		// The panel has four category rows; row 0 holds the launcher's own journals, as the toggle
		// test below uses it.
		assertEquals(4, panel.getAdapter().getCount());
		View design = panel.getAdapter().getView(2, null, panel);
		assertEquals("Design", ((TextView) design.findViewById(R.id.item_name)).getText().toString());
		ImageView image = design.findViewById(R.id.item_img);
		// The category image loads asynchronously; waitFor polls until it is a BitmapDrawable.
		TestServer.waitFor("the category's image", () -> image.getDrawable() instanceof BitmapDrawable);

		CategoryActivity category = open(launcher, 2);
		assertEquals("Design", ((TextView) category.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(2, ((ListView) category.findViewById(android.R.id.list)).getAdapter().getCount());
		row(category, "Home Objects").findViewById(R.id.item_add).performClick();
		// Finishing the category sets the result that is passed on below.
		category.findViewById(R.id.head_btn_left).performClick();
		assertTrue(category.isFinishing());
		// Robolectric does not deliver the result by itself, so receiveResult hands the category's
		// result code and intent to the launcher, which then rebuilds its tiles.
		shadowOf(launcher).receiveResult(new Intent(category, CategoryActivity.class),
				shadowOf(category).getResultCode(), shadowOf(category).getResultIntent());

		// The added journal goes after the two already on the launcher.
		assertEquals(Arrays.asList("Street Style", "Studio Visits", "Home Objects"), Launch.tiles(launcher));
		CatalogDao dao = new CatalogDao(launcher);
		// Stored orders are 1-based and follow tile order.
		assertEquals(Arrays.asList("Street Style:1", "Studio Visits:2", "Home Objects:3"), names(dao.getActiveJournals()));
		dao.close();
		// the journals not on the launcher stay in the other categories
		assertEquals(2, ((ListView) open(launcher, 3).findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aJournalWithoutAnEditorInTheCategoryReplyIsStoredWithNone() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Runway Notes has no editor: its entry leaves expert_uid out
		new CatalogCallback(app).onSuccess("{\"return\":true,\"data\":{\"major\":[{\"id\":1,\"type\":1,\"name\":\"Fashion\",\"memo\":\"\"}],"
				+ "\"minor\":{\"1\":[{\"minor_id\":101,\"name\":\"Street Style\",\"type\":1,\"memo\":\"Looks\",\"expert_uid\":\"e1\"},"
				+ "{\"minor_id\":102,\"name\":\"Runway Notes\",\"type\":0,\"memo\":\"Shows\"}]}}}");
		CatalogDao dao = new CatalogDao(app);
		assertEquals("e1", ((Item) dao.getJournal(101).get(0)).getExpertId());
		// A missing expert_uid is stored as the string no.
		assertEquals("no", ((Item) dao.getJournal(102).get(0)).getExpertId());
		dao.close();
	}

	@Test
	public void togglesAddAtTheEndRemoveSkipFixedJournalsAndStopAtFiftyThree() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		// The same list that the category toggles below change.
		ArrayList sorted = AppState.getInstance(launcher).getSortedItems();
		// Adding from category row 1 puts Runway Notes at the end with order 3.
		row(open(launcher, 1), "Runway Notes").findViewById(R.id.item_add).performClick();
		CategoryActivity design = open(launcher, 2);
		row(design, "Home Objects").findViewById(R.id.item_add).performClick();
		row(design, "Studio Visits").findViewById(R.id.item_add).performClick(); // fixed: no change
		// Home Objects follows with order 4.
		assertEquals(Arrays.asList("Street Style:1", "Studio Visits:2", "Runway Notes:3", "Home Objects:4"), names(sorted));
		// "my channels" lists the launcher's journals; a toggle there takes one off
		row(open(launcher, 0), "Runway Notes").findViewById(R.id.item_add).performClick();
		assertEquals(3, sorted.size());
		assertEquals("Home Objects", ((Item) sorted.get(2)).getName());

		// Starting at the current size 3, this adds 50 items, ids 1003 to 1052 with orders 4 to
		// 53, so the list reaches 53.
		for (int i = sorted.size(); i < 53; i++)
			sorted.add(new Item(1000 + i, "Channel " + i, 0, 0, "", "no").withLevel(1).withOrder(i + 1));
		View travel = row(open(launcher, 3), "City Guides");
		travel.findViewById(R.id.item_add).performClick();
		// At 53 items the add is refused with the full-launcher toast, and the list size stays 53.
		assertEquals("桌面已满，无法容纳更多模块！", ShadowToast.getTextOfLatestToast());
		assertEquals(53, sorted.size());
	}

	@Test
	public void addingWhenTheLauncherHoldsOnlyTheGuideTileGivesTheFirstOrder() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		ArrayList sorted = onlyGuideTile(launcher);
		// With only the guide tile, which has order -1, the new journal gets order 1, not 0.
		row(open(launcher, 3), "City Guides").findViewById(R.id.item_add).performClick();
		assertEquals(Arrays.asList("使用指引:-1", "City Guides:1"), names(sorted));
	}
}
