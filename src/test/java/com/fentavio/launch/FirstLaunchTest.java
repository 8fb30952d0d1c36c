/*
 * Follows a fresh install from the splash screen through the channel guide to the saved launcher,
 * against TestServer. It checks what ends up in the catalog database, in AppState and in shared
 * preferences. The flow reads static fields such as AppState.firstLaunch and
 * LauncherConfig.screenMode, so each test first calls TestServer.freshProcess. The first test
 * drives splash, guide and launcher in choice mode until the chosen channels become the ordered
 * launcher. The second seeds 14 channels directly and checks paging, toggling and the refusal to
 * create without network. cell and names are lookups used by both tests.
 */
package com.fentavio.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fentavio.AppHost;
import com.fentavio.FentavioApplication;
import com.fentavio.R;
import com.fentavio.SplashActivity;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.util.UrlCache;
import com.fentavio.view.account.GuideActivity;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.ScrollLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {
	/**
	 * The Robolectric application, shared by the database, the preferences and the config calls
	 * below.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshProcess() throws Exception {
		TestServer.freshProcess();
	}

	@Test
	public void guideFetchesCatalogThenChosenChannelsBecomeTheSavedLauncher() throws Exception {
		// The server is started before the splash and guide run, because the guide's catalog comes
		// from it.
		TestServer.start();
		FentavioApplication.initConfig(app); // a fresh install: no "first_launch" stored
		assertTrue(AppState.firstLaunch);
		// finish() in onCreate: the host destroys the activity at once, with no start or resume
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
		assertTrue(splash.get().isFinishing());
		splash.destroy();
		// The splash queued its next activity before finishing; nextStarted pops that intent.
		Intent next = TestServer.nextStarted(splash.get());
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, next).setup();
		// The guide starts the launcher itself once the catalog answer arrives.
		next = TestServer.nextStarted(guide.get());
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertNull("one catalog answer opens one choice", shadowOf(guide.get()).getNextStartedActivity());
		// The guide leaves the launcher in screenMode 1, the channel choice; once the launcher is
		// created the mode is back to 0.
		assertEquals(1, LauncherConfig.screenMode);

		// every channel of the server's catalog is offered, the fixed ones (type 1) first
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the content shows after 400 ms
		// The first page of the scroll layout holds the choice cells.
		View choice = ((ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildAt(0);
		assertEquals(Arrays.asList("添加你感兴趣频道", "Street Style", "Studio Visits", "Runway Notes", "Home Objects",
				"City Guides"), AppHost.shown(launcher.getWindow().getDecorView()));
		cell(choice, "Home Objects").performClick(); // type 0: chosen
		cell(choice, "Runway Notes").performClick(); // type 2, chosen at first: dropped
		cell(choice, "Street Style").performClick(); // type 1: fixed, stays
		// item_choice is the check mark, and its visibility is the chosen state.
		assertEquals(View.VISIBLE, cell(choice, "Home Objects").findViewById(R.id.item_choice).getVisibility());
		assertEquals(View.GONE, cell(choice, "Runway Notes").findViewById(R.id.item_choice).getVisibility());
		// rightbtn creates the launcher from the current choice.
		launcher.findViewById(R.id.rightbtn).performClick();

		// Creation finishes asynchronously, so the test waits until the guide is finishing.
		TestServer.waitFor("the guide closed by the created launcher", () -> guide.get().isFinishing());
		assertEquals(0, LauncherConfig.screenMode);
		// The chosen channels keep catalog order, with Home Objects added after the two already
		// there, and Runway Notes is gone.
		assertEquals(Arrays.asList("Street Style", "Studio Visits", "Home Objects"), names(AppState.getInstance(app).getSortedItems()));
		assertEquals(Arrays.asList("Street Style", "Studio Visits", "Home Objects"),
				AppHost.shown(launcher.findViewById(R.id.scrollview_layout))); // the tiles
		CatalogDao dao = new CatalogDao(app);
		assertEquals(Arrays.asList("Street Style", "Studio Visits", "Home Objects"), names(dao.getActiveJournals()));
		// All five catalog journals stay stored; only the chosen three are active.
		assertEquals(5, dao.getAllJournals().size());
		dao.close();
		// first_launch under usersetting is now false; it is read with a default of true, which is
		// the fresh-install case.
		assertFalse(app.getSharedPreferences("usersetting", 0).getBoolean("first_launch", true));
		FentavioApplication.initConfig(app);
		assertFalse("the next start skips the guide", AppState.firstLaunch);
	}

	@Test
	public void choiceTogglesOnTheShownPageAndNeedsNetworkToCreate() throws Exception {
		TestServer.start();
		Robolectric.buildActivity(SplashActivity.class).create().destroy(); // asks for the config
		TestServer.waitFor("the config", () -> UrlCache.getInstance(app).isCacheValid());
		// 14 channels as the catalog callback stores them: types 1 and 2 chosen, type 0 not
		List<Item> stored = new ArrayList<>();
		// Type is i % 3, and the chosen flag is 0 only when i % 3 == 0, so i = 0, 3, 6, 9 and 12
		// are unchosen and nine channels are chosen.
		for (int i = 0; i < 14; i++)
			stored.add(new Item(200 + i, "channel " + i, i % 3, 1, 0, i % 3 == 0 ? 0 : 1, i, "memo", "no"));
		CatalogDao dao = new CatalogDao(app);
		// replaceAll puts these 14 in place of the stored catalog before the launcher reads it.
		dao.replaceAll(stored);
		dao.close();
		// Forcing choice mode makes the launcher open the choice pages without going through the
		// guide.
		LauncherConfig.screenMode = 1;
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		ScrollLayout scroll = launcher.findViewById(R.id.scrollview_layout);
		// 14 cells at 12 per page make two pages, and the second holds 2.
		assertEquals("12 a page", 2, scroll.getChildCount());
		List<String> secondPage = AppHost.shown(scroll.getChildAt(1));
		assertEquals(2, secondPage.size());
		// The second page is brought into view first, because the toggle is checked on the page
		// that is shown.
		scroll.scrollToPage(1);
		View last = cell(scroll.getChildAt(1), secondPage.get(1));
		assertEquals(View.GONE, last.findViewById(R.id.item_choice).getVisibility()); // type 0, not chosen
		last.performClick();
		assertEquals("the tapped channel of page 2 is chosen", View.VISIBLE,
				last.findViewById(R.id.item_choice).getVisibility());

		// With no active network, the create button shows an alert instead of storing the choice.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launcher.findViewById(R.id.rightbtn).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		dao = new CatalogDao(app);
		// The count is still the nine seeded as chosen, so the toggle on page 2 was not saved.
		assertEquals("nothing stored without network", 9, dao.getActiveJournals().size());
		dao.close();
		launcher.findViewById(R.id.leftbtn).performClick();
		assertTrue("back leaves the choice", launcher.isFinishing());
	}

	/**
	 * Returns the parent of the first view whose text contains name. findViewsWithText matches
	 * substrings regardless of case, so a name that is part of another cell's text can pick that
	 * cell, and no match at all throws IndexOutOfBoundsException.
	 */
	static View cell(View page, String name) {
		ArrayList<View> found = new ArrayList<>();
		page.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		return (View) found.get(0).getParent();
	}

	/**
	 * Each element is cast to Item, so a list of any other type throws ClassCastException.
	 */
	static List<String> names(List<?> items) {
		List<String> names = new ArrayList<>();
		for (Object item : items)
			names.add(((Item) item).getName());
		return names;
	}
}
