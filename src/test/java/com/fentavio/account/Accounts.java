package com.fentavio.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentavio.FentavioApplication;
import com.fentavio.SplashActivity;
import com.fentavio.TestServer;
import com.fentavio.view.laucher.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** The app started against the stand-in server, and what the account tests read back. */
final class Accounts {
	static int port;

	/** Splash -> launcher with the server's config and catalog; a stored user_info counts as logged in. */
	static ActivityController<LauncherActivity> launcher() throws Exception {
		TestServer.freshProcess();
		port = TestServer.start();
		RuntimeEnvironment.getApplication().getSharedPreferences("usersetting", 0).edit()
				.putBoolean("first_launch", false).commit();
		FentavioApplication.initConfig(RuntimeEnvironment.getApplication());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return Robolectric.buildActivity(LauncherActivity.class, TestServer.nextStarted(splash)).setup();
	}

	/** The activity that from started, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = TestServer.nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	/** The stand-in server's user id for an email. */
	static String idOf(String email) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(email.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	/** A GET to the stand-in server, as raw bytes. */
	static byte[] get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + port + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The launcher the server keeps for a user, e.g. [101,104,102] (ids only). */
	static String savedLauncher(String userId) throws Exception {
		String body = new String(get("/launcher?op=get&json=" + java.net.URLEncoder.encode(
				"{\"user_id\":\"" + userId + "\"}", "UTF-8")), StandardCharsets.UTF_8);
		return body.replaceAll("\\{\"id\":(\\d+)[^}]*\\}", "$1").replaceAll(".*\"data\":(\\[[^\\]]*\\]).*", "$1");
	}
}
