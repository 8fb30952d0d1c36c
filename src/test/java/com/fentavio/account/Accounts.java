package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.view.account.LoginGuideActivity;
import com.fentavio.view.account.SinaWebiveActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The app started against the stand-in server, and what the account tests read back. */
final class Accounts {


	/** The activity that from started, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// The class name is checked before building, so landing on the wrong screen fails with
		// both names shown rather than as a later view lookup error.
		Intent intent = TestServer.nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned activity's views can be found and
		// clicked at once.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** From a logged-out launcher: the account entry, then the platform's button, then its sign-in page. */
	static ActivityController<SinaWebiveActivity> platformPage(LauncherActivity launcher, int button) throws Exception {
		launcher.findViewById(R.id.rl_login).performClick();
		LoginGuideActivity login = next(launcher, LoginGuideActivity.class);
		login.findViewById(button).performClick();
		// setup() has run, so the WebView has already loaded the platform's authorize URL that
		// signIn reads back.
		return Robolectric.buildActivity(SinaWebiveActivity.class, TestServer.nextStarted(login)).setup();
	}

	/**
	 * Plays the platform's login page, which the WebView does not show here: the account signs in
	 * at the stand-in's authorize step for the page the activity loaded, and the redirect it answers
	 * goes to the activity's WebView client, as the WebView would hand it on. Returns the redirect.
	 */
	static String signIn(SinaWebiveActivity page, String account, String password) throws Exception {
		WebView web = page.findViewById(R.id.webview);
		String url = System.getProperty("signin.platforms") + "/" + shadowOf(web).getLastLoadedUrl().replaceFirst("^https?://", "")
				+ "&account=" + URLEncoder.encode(account, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Not following keeps the 302 and its Location; following would request the app's callback
		// instead.
		c.setInstanceFollowRedirects(false);
		assertEquals(302, c.getResponseCode());
		String redirect = c.getHeaderField("Location");
		// true means the client takes the redirect itself instead of letting the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
		return redirect;
	}

	/** Waits for the stand-in server to bind the platform user and the app to store it; returns its user id. */
	static String waitBound(String platformId, String name) throws Exception {
		String id = TestServer.userId("bind:" + platformId);
		// A null default means an unset user_id never matches, so the wait ends only on the bound
		// id.
		TestServer.waitFor("bind of " + platformId, () -> id.equals(user().getString("user_id", null)));
		assertEquals(id, AppState.uid);
		assertEquals(name, user().getString("user_name", null));
		return id;
	}

	/** The merge question after a platform login, once it shows. */
	static Dialog mergeDialog() throws Exception {
		// The null check comes first because no dialog may have been shown yet.
		TestServer.waitFor("merge dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).isShown());
		return ShadowDialog.getLatestDialog();
	}

	/** Ids of the journals, in order, e.g. [101,104,102]. */
	static String ids(List<?> items) {
		List<Integer> ids = new ArrayList<>();
		for (Object o : items)
			if (((Item) o).getType() >= 0)
				ids.add(((Item) o).getId());
		// Spaces are removed so the result compares directly with the server's form, e.g.
		// "[101,104,102]".
		return ids.toString().replace(" ", "");
	}

	static String launcherIds() {
		return ids(AppState.getInstance(RuntimeEnvironment.getApplication()).getSortedItems());
	}

	static SharedPreferences user() {
		// The "user_info" file holds the signed-in account; mode 0 is private.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	/** A GET to the stand-in server, as raw bytes. */
	static byte[] get(String path) throws Exception {
		// start() gives the server's port.
		try (InputStream in = new URL("http://127.0.0.1:" + TestServer.start() + path).openStream()) {
			return in.readAllBytes();
		}
	}
}
