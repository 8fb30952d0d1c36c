/*
 * Drives the magazine and detail screens under Robolectric. It checks that each tap opens a
 * WebViewActivity whose WebView loads the expected URL, then fetches that URL over HTTP to confirm
 * the page served. webPage pops the next started intent from the source activity through
 * TestServer, builds the web activity from it and returns its url extra; fetch reads that page
 * back. The first test depends on the static MagazineActivity.pageLoaded flag, so it clears the
 * flag before opening the magazine.
 */
package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.component.WebViewActivity;
import com.fentavio.util.UrlCache;
import com.fentavio.view.book.DetailActivity;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class WebAndDetailTest {

	/** The page the stand-in server serves at this URL. */
	static String fetch(String url) throws Exception {
		// Opens a real connection, so the URL must be reachable from the test JVM;
		// try-with-resources closes the stream even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			// The whole body is decoded as UTF-8 before the tests search it for headings.
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** Starts the web page the activity asked for and returns the URL its WebView loads. */
	static String webPage(android.app.Activity from) throws Exception {
		Intent web = TestServer.nextStarted(from);
		// Fails at once if the activity started anything other than WebViewActivity, before that
		// activity is built.
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		// The WebView is taken as the first child of ly_content, so the layout must have added it
		// there by the end of setup.
		WebView view = (WebView) ((LinearLayout) page.findViewById(R.id.ly_content)).getChildAt(0);
		// Checks that the WebView really loaded the intent's url extra, not just that the extra
		// was set.
		assertEquals(web.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
		return web.getStringExtra("url");
	}

	@Test
	public void infoCellOpensItsPageThroughThePreloadAndItemCellOpensItemPage() throws Exception {
		// The flag is static and outlives a single test, so clearing it here makes the later
		// assertTrue prove that this run set it.
		MagazineActivity.pageLoaded = false;
		MagazineActivity magazine = Reading.openStreetStyle(Reading.launcher().get());
		BookContent book = Reading.book(magazine);
		WebView preload = magazine.findViewById(R.id.web_test);
		String preloadUrl = shadowOf(preload).getLastLoadedUrl();
		// Before any tap, the hidden web_test WebView must already be loading the preload page.
		assertTrue(preloadUrl.contains("/preload?t=prestrain&id=2345235"));
		// A swipe from 80% to 20% of the width turns one page; after it, child 2 of the page
		// container holds the cell titled Denim again.
		Reading.swipe(book, 0.8f, 0.2f);
		ViewGroup pages = (ViewGroup) book.getChildAt(0);
		Reading.tap(pages.getChildAt(2), "Denim again");
		// While the preload is unfinished the tap starts nothing; the open waits for the page to
		// finish.
		assertEquals(null, shadowOf(magazine).getNextStartedActivity());
		// the hidden WebView finishes the preload: the info page opens
		shadowOf(preload).getWebViewClient().onPageFinished(preload, preloadUrl);
		// Robolectric's WebView never finishes a load by itself, so the call above is what sets
		// pageLoaded and lets the queued open go ahead.
		assertTrue(MagazineActivity.pageLoaded);
		String info = webPage(magazine);
		assertTrue(info.contains("&book=101&")); // the open magazine, Street Style
		// The served heading matches the tapped cell, so the URL identifies the cell as well as
		// the book.
		assertTrue(fetch(info).contains("<h1>Denim again</h1>"));

		// One more page turn brings the Linen shirt cell into child 2.
		Reading.swipe(book, 0.8f, 0.2f);
		// offline a tap only tells so
		ConnectivityManager net = (ConnectivityManager) magazine.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored; setting null makes the app see
		// no active network.
		NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		Reading.tap(pages.getChildAt(2), "Linen shirt");
		assertEquals("网络不通！", ShadowToast.getTextOfLatestToast());
		// Nothing is queued while offline, so the later webPage call sees only the intent from the
		// online tap.
		assertEquals(null, shadowOf(magazine).getNextStartedActivity());
		shadowOf(net).setActiveNetworkInfo(online);
		Reading.tap(pages.getChildAt(2), "Linen shirt");
		String item = webPage(magazine);
		assertTrue(item.contains("&book=101&"));
		assertTrue(fetch(item).contains("<h1>Linen shirt</h1>"));
	}

	@Test
	public void detailShowsImagesInPagerWithPagerBarAndOpensBuyPage() throws Exception {
		// Called only for the setup it performs; the returned controller is not used.
		Reading.launcher();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
				.putExtra("title", "Raw denim jacket").putExtra("id", "p1")
				.putExtra("data", "{\"image\":[\"p1\",\"p2\"],\"price\":\"199\",\"url\":\""
						+ UrlCache.getInstance(RuntimeEnvironment.getApplication()).getUrl("data_host") + "/click?type=%$&id=%@\"}");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		ViewGroup flipper = detail.findViewById(R.id.flipper);
		// The flipper has one child per entry of the image array, so two ids give two children.
		assertEquals(2, flipper.getChildCount());
		// Images load asynchronously, so the test polls until both ImageViews hold a drawable.
		TestServer.waitFor("images", () -> ((ImageView) flipper.getChildAt(0)).getDrawable() != null
				&& ((ImageView) flipper.getChildAt(1)).getDrawable() != null);
		View bar = detail.findViewById(R.id.tag_content);
		// pageCount and currentPage are private fields of the bar and are read through reflection.
		assertEquals(2, field(bar, "pageCount"));
		// A swipe from 90% to 10% moves the flipper to the second image, index 1, which the bar
		// must follow.
		Reading.swipe(flipper, 0.9f, 0.1f);
		assertEquals(1, field(bar, "currentPage"));

		// The buy button is found and tapped by its visible text.
		Reading.tap(detail.getWindow().getDecorView(), "购买");
		assertTrue(fetch(webPage(detail)).contains("<h1>Raw denim jacket</h1>"));
	}

	/**
	 * Reads a field declared on the view's exact class, so an inherited field throws
	 * NoSuchFieldException, and a field that is not an int throws IllegalArgumentException.
	 */
	static int field(View v, String name) throws Exception {
		Field f = v.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(v);
	}
}
