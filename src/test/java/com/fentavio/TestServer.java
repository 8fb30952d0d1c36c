package com.fentavio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fentavio.adapter.ScreenConfig;
import com.fentavio.data.AppState;
import com.fentavio.util.UrlCache;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.laucher.widget.CloudTagManager;
import com.fentavio.view.laucher.widget.LauncherConfig;
import com.fentavio.view.laucher.widget.LauncherManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.MagazineServer;

/** Starts the stand-in server once and points the app's fixed config host and the sign-in platforms at it. */
public class TestServer {
	static MagazineServer server;
	public static final String IMEI = "355458061234566";

	public static int start() throws Exception {
		// Started once per JVM; later calls return the same port.
		if (server == null) {
			// Port 0 lets the system pick a free port.
			server = MagazineServer.start(0, new File("stubs/server/data"));
			// Java's HTTP proxy settings send the app's plain HTTP requests, fixed host included,
			// to this server.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
			// Set with the proxy, so both point at the same port.
			System.setProperty("signin.platforms", "http://127.0.0.1:" + server.port());
		}
		return server.port();
	}

	/**
	 * Sets the statics the start reads as a new process has them (the test classes share one class
	 * loader), and gives the device the IMEI a phone has.
	 */
	public static void freshProcess() throws Exception {
		// Set before any start, so the install report carries this IMEI.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
		// Each class needs a static field named "instance"; getDeclaredField throws otherwise.
		// Nulling it makes the next getInstance build a new one.
		for (Class<?> c : new Class<?>[] { UrlCache.class, LauncherManager.class, CloudTagManager.class, ScreenConfig.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		AppState.reset();
		// A chained assignment: all three become 0.
		LauncherConfig.screenMode = LauncherConfig.pageIndex = LauncherConfig.editPage = 0;
		LauncherConfig.channelsChanged = false;
		LauncherConfig.scrollEnabled = true; // a splash that timed out clears it
	}

	/**
	 * A later start (the guide was seen) against the server: runs the splash and returns the
	 * launcher's intent it sends; userId logs a user in (null: as the stored user_info says).
	 */
	public static Intent splash(String userId) throws Exception {
		freshProcess();
		start();
		Application app = RuntimeEnvironment.getApplication();
		// Written before initConfig, which reads it.
		app.getSharedPreferences("usersetting", 0).edit().putBoolean("first_launch", false).commit();
		if (userId != null)
			app.getSharedPreferences("user_info", 0).edit().putString("user_id", userId).commit();
		FentavioApplication.initConfig(app);
		// Waits up to about 10 s of real time for the splash to start the next screen.
		return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	/** A later start: splash, then the launcher it opens. */
	public static ActivityController<LauncherActivity> launcher() throws Exception {
		return Robolectric.buildActivity(LauncherActivity.class, splash(null)).setup();
	}

	/** The stand-in server's user id for an email (MD5 of it). */
	public static String userId(String email) throws Exception {
		return md5(email);
	}

	/** MD5 in hex, as the server names users and the image cache names files. */
	public static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		// %032x pads leading zeros; signum 1 keeps the number positive. E.g. a digest starting
		// with byte 0x0a gives "0a...".
		return String.format("%032x", new BigInteger(1, d));
	}

	/** The launcher the server keeps for a user, e.g. [101,104,102] (ids only; [] for none). */
	public static String savedLauncher(String userId) throws Exception {
		// The JSON goes URL-encoded as the query value.
		String query = "/launcher?op=get&json=" + URLEncoder.encode("{\"user_id\":\"" + userId + "\"}", "UTF-8");
		try (InputStream in = new URL("http://127.0.0.1:" + start() + query).openStream()) {
			JSONArray data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONArray("data");
			List<Integer> ids = new ArrayList<>();
			// A reply without data gives "[]".
			for (int i = 0; data != null && i < data.length(); i++)
				ids.add(data.getJSONObject(i).getInt("id"));
			// Spaces removed: [101, 104] becomes [101,104].
			return ids.toString().replace(" ", "");
		}
	}

	/** A copy of what the stand-in server keeps in a field, e.g. the requests it received. */
	public static Object kept(String field) {
		try {
			Field f = MagazineServer.class.getDeclaredField(field);
			f.setAccessible(true);
			// Copied while holding the server's monitor; later changes do not reach the copy.
			synchronized (server) {
				Object v = f.get(server);
				// The field must hold a Map or a List; anything else throws ClassCastException.
				return v instanceof Map ? new HashMap<>((Map<?, ?>) v) : new ArrayList<>((List<?>) v);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A URL on a local port where nothing listens: a server out of reach. */
	public static String unreachable() throws Exception {
		// The port is released on return; nothing listens there unless something binds it
		// meanwhile.
		try (ServerSocket s = new ServerSocket(0)) {
			return "http://127.0.0.1:" + s.getLocalPort() + "/";
		}
	}

	/** Sets the app's URL for this key, as the config gives them; returns the one it had. */
	@SuppressWarnings("unchecked")
	public static String url(String key, String url) throws Exception {
		Field f = UrlCache.class.getDeclaredField("urlMap");
		f.setAccessible(true);
		// The live map is changed; put returns null if the key had no URL.
		return (String) ((Map<String, Object>) f.get(UrlCache.getInstance(RuntimeEnvironment.getApplication()))).put(key, url);
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	public static void waitFor(String what, BooleanSupplier condition) throws Exception {
		// 200 rounds of 50 ms: about 10 s before the wait fails.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** Waits for the activity to start another one, and returns that intent. */
	public static Intent nextStarted(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		// The array holds the result because the lambda can only capture effectively final locals.
		waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
