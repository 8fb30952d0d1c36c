package com.fentavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fentavio.data.AppState;
import com.fentavio.database.CategoryDao;
import com.fentavio.util.UrlCache;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerStartTest {

	@Test
	public void startStoresConfigCatalogAndBuildsLauncher() throws Exception {
		TestServer.freshProcess();
		int port = TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("usersetting", 0).edit().putBoolean("first_launch", false).commit();
		FentavioApplication.initConfig(app);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = TestServer.nextStarted(splash);
		assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(UrlCache.getInstance(app).isCacheValid());
		assertTrue(UrlCache.getInstance(app).getUrl("journal_path").contains("127.0.0.1:" + port));
		CategoryDao categories = new CategoryDao(app);
		assertTrue(categories.getAllCategories().size() > 0);
		categories.close();
		assertTrue(AppState.getInstance(app).getSortedItems().size() > 0);
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
		TestServer.waitFor("launcher tiles", () -> ((android.view.ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildCount() > 0);
	}
}
