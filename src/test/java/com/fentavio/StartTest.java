/*
 * Tests the app's start under Robolectric. Without `TestServer` set up by the test, the splash's
 * fallback timer opens the launcher. A splash destroyed at once opens nothing. After
 * `TestServer.splash`, the start stores the config URLs, catalog and categories and reports the
 * install. An older version 2 database is upgraded and the journal fields the server sends are
 * kept. Each test first stores `first_launch` false so the splash treats the run as a later start,
 * then calls `initConfig` before building the splash.
 */
package com.fentavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.ViewGroup;

import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.database.CategoryDao;
import com.fentavio.util.DeviceInfo;
import com.fentavio.util.TokenID;
import com.fentavio.util.UrlCache;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensLauncherAfterFallbackTimerWithoutServer() throws Exception {
		// Robolectric builds the manifest's application class, so `initConfig` below runs on the
		// real app object.
		assertTrue(RuntimeEnvironment.getApplication() instanceof FentavioApplication);
		// a later start: the guide was seen on the first one
		RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", 0).edit()
				.putBoolean("first_launch", false).commit();
		// The config must be read before the splash is created, in the same order
		// `TestServer.splash` uses.
		FentavioApplication.initConfig(RuntimeEnvironment.getApplication());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = null;
		// There are at most 150 rounds of 100 ms of real time, about 15 s, which is past the
		// fallback delay. The loop keeps running after the intent appears until the splash is also
		// finishing, so the finish is checked after the start it follows.
		for (int i = 0; i < 150 && (next == null || !splash.isFinishing()); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			// `getNextStartedActivity` removes the intent from the shadow's queue, so only the
			// first one is captured and it is not overwritten with null later.
			if (next == null)
				next = shadowOf(splash).getNextStartedActivity();
		}
		assertNotNull("the splash timer opens the launcher", next);
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The launcher is built from the very intent the splash sent, so any extras it carries are
		// used.
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		assertNotNull(launcher.findViewById(R.id.launchcontent));
		assertNotNull(new TokenID().SessionID());
	}

	/**
	 * The user leaves before the timer fires.
	 */
	@Test
	public void aSplashClosedBeforeTheFallbackTimerOpensNothing() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", 0).edit()
				.putBoolean("first_launch", false).commit();
		FentavioApplication.initConfig(RuntimeEnvironment.getApplication());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The lifecycle is stepped in Android's order; destroying directly from resumed would skip
		// the callbacks in between.
		splash.pause().stop().destroy(); // the user leaves at once
		// 11 s of real time is longer than the 10 s fallback, so a timer still armed would have
		// posted its start by now.
		Thread.sleep(11000);
		// Runs what that timer could have posted to the main looper before checking.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void startStoresConfigCatalogRecordsTheInstallAndBuildsLauncher() throws Exception {
		// Passing null keeps whatever user `user_info` already stores; `splash` also resets the
		// shared statics and starts the server.
		Intent next = TestServer.splash(null);
		// `start` only creates the server while `server` is null, so this returns the port the
		// splash already used.
		int port = TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UrlCache.getInstance(app).isCacheValid());
		// The journal URL holding the local port shows it came from the server's config, not a
		// built-in host.
		assertTrue(UrlCache.getInstance(app).getUrl("journal_path").contains("127.0.0.1:" + port));
		// the URL map stays in the app's own folder, not on shared storage other apps can write
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.fentavio/data/Url").exists());
		// The list width is derived from the screen width; for example, 480 becomes 430.
		assertEquals(DeviceInfo.screenWidth - 50, DeviceInfo.listWidth);
		CategoryDao categories = new CategoryDao(app);
		assertTrue(categories.getAllCategories().size() > 0);
		categories.close();
		assertTrue(AppState.getInstance(app).getSortedItems().size() > 0);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		// The tiles are filled from HTTP answers on other threads, so the main looper is run until
		// the first one appears.
		TestServer.waitFor("launcher tiles", () -> ((ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildCount() > 0);

		// the install report: the server keeps it under the device's IMEI, the app marks it sent
		TestServer.waitFor("install recorded", () -> app.getSharedPreferences("usersetting", 0).getBoolean("install", false));
		// `kept` copies the server's `installs` under its lock. The trailing comma in the match
		// rules out an id that only starts with the IMEI.
		assertTrue(TestServer.kept("installs").toString().contains("x_id=" + TestServer.IMEI + ","));
	}

	@Test
	public void startOnAVersion2DatabaseKeepsEachJournalsDescriptionAndEditor() throws Exception {
		// the install before: schema version 2, whose catalog has no editorId or describe yet
		File file = RuntimeEnvironment.getApplication().getDatabasePath("ibfen.db");
		// The databases folder may not exist before the app opens any database.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// These tables match schema version 2 and its spellings. The catalog lacks the columns an
		// upgrade must add.
		old.execSQL("CREATE TABLE catalog(journalD INTEGER PRIMARY KEY, journalName TEXT NOT NULL, journalType INTEGER,"
				+ " serialNum INTEGER, delayNum INTEGER, state INTEGER, itemOrder INTEGER)");
		old.execSQL("CREATE TABLE catagory(id INTEGER PRIMARY KEY, type INTEGER, name TEXT NOT NULL, itemorder INTEGER)");
		old.execSQL("CREATE TABLE categorymap(_id INTEGER PRIMARY KEY, id INTEGER, journalD INTEGER)");
		// The stored version of 2 makes the app's open helper run its upgrade path instead of
		// creating the tables anew.
		old.setVersion(2);
		old.close();
		TestServer.splash(null);
		CatalogDao dao = new CatalogDao(RuntimeEnvironment.getApplication());
		Item street = null;
		// If no journal has this name, `street` stays null and the asserts below fail with a
		// NullPointerException.
		for (Object o : dao.getAllJournals())
			if ("Street Style".equals(((Item) o).getName()))
				street = (Item) o;
		dao.close();
		// The description and editor come from the server's catalog, so they only match if the
		// upgraded table holds both columns.
		assertEquals("Looks from the street", street.getDescription());
		assertEquals("e1", street.getExpertId());
	}
}
