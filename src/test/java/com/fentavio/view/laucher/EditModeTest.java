/*
 * Tests the launcher's edit mode, reached by a long press on a tile, where tiles sit in
 * DragGridView pages that can be reordered by dragging, deleted and saved. eightJournals stores
 * eight ordered journals, resets AppState, starts the launcher from the splash intent and enters
 * edit mode. grid, names, touch and center then read a page's grid and drive it with synthetic
 * MotionEvents. Leaving edit mode by the done button or by back writes the new order through
 * CatalogDao, and for a logged-in user the order is also uploaded to TestServer.
 */
package com.fentavio.view.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.adapter.LauncherGridAdapter;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.util.DeviceInfo;
import com.fentavio.view.laucher.widget.DragGridView;
import com.fentavio.view.laucher.widget.LauncherConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {

	/** Splash, then eight journals on the launcher: the five served and three more. */
	static LauncherActivity eightJournals(String userId) throws Exception {
		// The splash runs first for this user, or for none when null, and its next intent is kept
		// to start the launcher.
		Intent next = TestServer.splash(userId);
		CatalogDao dao = new CatalogDao(RuntimeEnvironment.getApplication());
		ArrayList<Item> all = new ArrayList<Item>();
		// The served journals are taken in this id order, which becomes the launcher order.
		for (int id : new int[] { 101, 104, 102, 103, 105 })
			all.addAll(dao.getJournal(id));
		for (int i = 0; i < 3; i++)
			all.add(new Item(900 + i, "Extra " + i, 0, 0, "", "no"));
		// Orders are 1-based in list order, from Street Style at 1 to Extra 2 at 8, and every item
		// is at level 1.
		for (int i = 0; i < all.size(); i++)
			all.get(i).withLevel(1).withOrder(i + 1);
		dao.replaceAll(all);
		dao.close();
		// The reset comes after the database write and before the launcher is built.
		AppState.reset();
		LauncherActivity launcher = Launch.launcher(next);
		// once the first page's images are in (their end may reload the launcher), a long press on
		// a tile opens the sorting pages
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildAt(0);
		// Only the first five cells are checked; Launch.CELLS gives their view ids.
		TestServer.waitFor("the tile images", () -> {
			for (int i = 0; i < 5; i++)
				if (((ImageView) page.findViewById(Launch.CELLS[i]).findViewById(R.id.item_img)).getDrawable() == null)
					return false;
			return true;
		});
		// launcheritem0 is the first tile of the page.
		page.findViewById(R.id.launcheritem0).performLongClick();
		ShadowLooper.idleMainLooper(); // lays the grids out
		return launcher;
	}

	static DragGridView grid(LauncherActivity launcher, int page) {
		ViewGroup edit = launcher.findViewById(R.id.scrollview_edit);
		// Each edit page holds its grid as its first child.
		return (DragGridView) ((ViewGroup) edit.getChildAt(page)).getChildAt(0);
	}

	static String names(DragGridView grid) {
		StringBuilder b = new StringBuilder();
		// Reads the adapter's items list directly, so the order is the model's, not the drawn
		// views'.
		for (Object o : ((LauncherGridAdapter) grid.getAdapter()).items)
			b.append(((Item) o).getName()).append(';');
		return b.toString();
	}

	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Builds a one-pointer event whose down time and event time are the same, with metaState
		// 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		// MOVE is not idled, so a drag carries on; DOWN, UP and CANCEL each run up to one second
		// of posted work.
		if (action != MotionEvent.ACTION_MOVE)
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // long press, page turn, animations
	}

	static float[] center(DragGridView grid, int slot) {
		View cell = grid.getChildAt(slot);
		// The centre is in the grid's own coordinates, because the touches are dispatched to the
		// grid.
		return new float[] { cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f };
	}

	@Test
	public void dragWithinAndAcrossPagesDeleteAndDoneSavesAndUploads() throws Exception {
		// TestServer.userId gives the id for this account, and the upload is later looked up by
		// that id.
		String mia = TestServer.userId("mia@example.com");
		LauncherActivity launcher = eightJournals(mia);
		DragGridView first = grid(launcher, 0), second = grid(launcher, 1);
		// The first page holds six tiles and the second holds the remaining two.
		assertEquals("Street Style;Studio Visits;Runway Notes;Home Objects;City Guides;Extra 0;", names(first));
		assertEquals("Extra 1;Extra 2;", names(second));

		// Dragging slot 2 onto slot 3 swaps Runway Notes and Home Objects.
		float[] from = center(first, 2), to = center(first, 3);
		touch(first, MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(first, MotionEvent.ACTION_MOVE, to[0], to[1]);
		touch(first, MotionEvent.ACTION_UP, to[0], to[1]);
		assertEquals("Street Style;Studio Visits;Home Objects;Runway Notes;City Guides;Extra 0;", names(first));

		// Deleting slot 4, City Guides, pulls Extra 1 up from the second page.
		first.getChildAt(4).findViewById(R.id.item_del).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the grids are laid out again
		assertEquals("Street Style;Studio Visits;Home Objects;Runway Notes;Extra 0;Extra 1;", names(first));
		assertEquals("Extra 2;", names(second));

		// past the right edge the next page turns in; the tile lands where it is let go
		from = center(first, 3);
		touch(first, MotionEvent.ACTION_DOWN, from[0], from[1]);
		// Moving to 5 px from the screen's right edge starts the page turn, which the idle below
		// lets finish.
		touch(first, MotionEvent.ACTION_MOVE, DeviceInfo.screenWidth - 5, from[1]);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		to = center(second, 0);
		// Events still go to the first grid, so slot 0 of the second page is reached at
		// screenWidth plus that slot's x.
		touch(first, MotionEvent.ACTION_MOVE, DeviceInfo.screenWidth + to[0], to[1]);
		touch(first, MotionEvent.ACTION_UP, DeviceInfo.screenWidth + to[0], to[1]);
		// Runway Notes moves to the second page, and Extra 2 shifts back into the last slot of the
		// first page.
		assertEquals("Street Style;Studio Visits;Home Objects;Extra 0;Extra 1;Extra 2;", names(first));
		assertEquals("Runway Notes;", names(second));

		launcher.findViewById(R.id.laucher_edit).performClick(); // done
		assertEquals(0, LauncherConfig.screenMode);
		assertEquals(View.GONE, launcher.findViewById(R.id.laucher_edit).getVisibility());
		CatalogDao dao = new CatalogDao(launcher);
		// Stored orders run 1 to 7 through both pages in sequence.
		assertEquals(Arrays.asList("Street Style:1", "Studio Visits:2", "Home Objects:3", "Extra 0:4", "Extra 1:5",
				"Extra 2:6", "Runway Notes:7"), CategoryPanelTest.names(dao.getActiveJournals()));
		assertEquals(8, dao.getAllJournals().size()); // the deleted one stays in its category
		dao.close();
		// The upload is finished once the putluancher key under user_info is gone.
		TestServer.waitFor("the upload", () -> !launcher.getSharedPreferences("user_info", 0).contains("putluancher"));
		// The uploaded list holds only served ids, in launcher order: 101 Street Style, 104 Studio
		// Visits, 103 Home Objects, 102 Runway Notes.
		assertEquals("[101,104,103,102]", TestServer.savedLauncher(mia));
	}

	@Test
	public void aDragTheSystemCancelsEndsAsALiftDoes() throws Exception {
		LauncherActivity launcher = eightJournals(null);
		DragGridView first = grid(launcher, 0);
		// Counts the windows added through the window manager, so the floating drag copy can be
		// seen to appear and go.
		ShadowWindowManagerImpl window = Shadow.extract(launcher.getWindowManager());
		int views = window.getViews().size();
		float[] from = center(first, 2), to = center(first, 3);
		touch(first, MotionEvent.ACTION_DOWN, from[0], from[1]);
		assertEquals(views + 1, window.getViews().size()); // the tile's floating copy
		touch(first, MotionEvent.ACTION_MOVE, to[0], to[1]);
		// CANCEL must remove the floating copy and keep the reordered list, just as a lift would.
		touch(first, MotionEvent.ACTION_CANCEL, to[0], to[1]);
		assertEquals(views, window.getViews().size());
		assertEquals("Street Style;Studio Visits;Home Objects;Runway Notes;City Guides;Extra 0;", names(first));
		// All six cells are visible again, so the cell hidden during the drag was restored.
		for (int i = 0; i < 6; i++)
			assertEquals(View.VISIBLE, first.getChildAt(i).getVisibility());
	}

	@Test
	public void backSavesTooAndALoggedOutUserUploadsNothing() throws Exception {
		LauncherActivity launcher = eightJournals(null);
		// Deletes Runway Notes, slot 2 of the first page.
		grid(launcher, 0).getChildAt(2).findViewById(R.id.item_del).performClick();
		// The back key leaves edit mode and saves, just as the done button does.
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, LauncherConfig.screenMode);
		CatalogDao dao = new CatalogDao(launcher);
		// Eight journals minus the deleted one.
		assertEquals(7, dao.getActiveJournals().size());
		dao.close();
		// With no user logged in, no putluancher broadcast is sent.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			assertFalse("com.ibfen.action.putluancher".equals(sent.getAction()));
	}
}
