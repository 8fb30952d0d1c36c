package com.fentavio.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fentavio.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app started against the stand-in server, and what the account tests read back. */
final class Accounts {


	/** The activity that from started, created and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent intent = TestServer.nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}


	/** A GET to the stand-in server, as raw bytes. */
	static byte[] get(String path) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + TestServer.start() + path).openStream()) {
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
