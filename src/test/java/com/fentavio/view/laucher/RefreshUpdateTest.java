/*
 * Tests the launcher's refresh button and its update check. The first test locates the disc-cached
 * images of the first two tiles, waits for the first load, deletes the files and refreshes, then
 * refreshes again offline to see only a toast. The second sets DeviceInfo.appId to an old version
 * while the launcher starts and accepts the update dialog. It then steps the main looper one task
 * at a time to catch the download's progress notification before the install intent arrives.
 */
package com.fentavio.view.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.util.DeviceInfo;
import com.fentavio.util.UrlCache;
import com.fentavio.view.laucher.widget.LauncherConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class RefreshUpdateTest {

	/** True once no tile image is loading and both are on disc. */
	static boolean loaded(LauncherActivity launcher, File[] tiles) {
		// Only the first two cells of the first page are checked.
		ViewGroup page = (ViewGroup) ((ViewGroup) launcher.findViewById(R.id.scrollview_layout)).getChildAt(0);
		for (int cell : new int[] { R.id.launcheritem0, R.id.launcheritem1 })
			if (page.findViewById(cell).findViewById(R.id.item_progress).getVisibility() != View.GONE)
				return false;
		return tiles[0].exists() && tiles[1].exists();
	}

	@Test
	public void refreshReloadsTileImagesAndWithoutNetworkOnlyPrompts() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		File[] tiles = new File[2];
		for (int i = 0; i < 2; i++) // the disc cache names a file by the MD5 of its URL
			tiles[i] = new File(launcher.getCacheDir(), "luancher/" + TestServer.md5(UrlCache.getInstance(launcher)
					.getFilledUrl("luancher_src", null, new ArrayList<String>(Arrays.asList(i == 0 ? "101" : "104")))));
		// the first load ends in one reload of its own
		TestServer.waitFor("the tile images", () -> LauncherConfig.isEnabled && loaded(launcher, tiles));
		// Deleting both files shows whether the refresh fetches them again.
		tiles[0].delete();
		tiles[1].delete();
		launcher.findViewById(R.id.imgbtn_refresh).performClick();
		TestServer.waitFor("the reloaded tile images", () -> loaded(launcher, tiles));

		// Only the first file is deleted, and it must still be missing after the offline refresh.
		tiles[0].delete();
		ConnectivityManager cm = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		launcher.findViewById(R.id.imgbtn_refresh).performClick();
		assertEquals("网络不通！", ShadowToast.getTextOfLatestToast());
		// Three seconds of idle give any delayed reload or dialog time to run before the checks.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertFalse(tiles[0].exists());
		// a current version (alert_flag "0") gets no update dialog
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void anOutdatedVersionIsOfferedTheUpdateWhichDownloadsWithProgressAndInstalls() throws Exception {
		String version = DeviceInfo.appId;
		// appId is restored in finally as soon as the launcher is built, so the old value is seen
		// only during startup.
		DeviceInfo.appId = "1.1"; // listed as outdated by the server
		LauncherActivity launcher;
		try {
			launcher = TestServer.launcher().get();
		} finally {
			DeviceInfo.appId = version;
		}
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the update check runs two seconds in
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dialog.findViewById(R.id.btn_ensure2).performClick();
		assertFalse(dialog.isShowing());

		NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		boolean progressShown = false;
		Intent install = null;
		// one message at a time, to see the progress notification before the install cancels it
		for (int i = 0; i < 500 && install == null; i++) {
			if (main.isIdle())
				Thread.sleep(20);
			else
				main.runOneTask();
			// Notification 0 is checked after every task, because by the end the install has
			// cancelled it.
			progressShown |= shadowOf(nm).getNotification(0) != null;
			install = shadowOf(launcher).getNextStartedActivity();
		}
		assertTrue(progressShown);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The progress notification is gone once the install intent is out.
		assertNull(shadowOf(nm).getNotification(0));
		File apk = new File(install.getData().getPath());
		TestServer.waitFor("the APK's permissions", apk::canExecute); // chmod 777
		try (ZipFile zip = new ZipFile(apk)) {
			// The entry is read whole and decoded with the platform default charset; a missing
			// entry makes getInputStream throw NullPointerException.
			assertTrue(new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes()).startsWith("version 2.0"));
		}
	}
}
