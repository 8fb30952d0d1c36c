package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.view.account.SinaWebiveActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	/** A logged-out start's launcher. */
	static LauncherActivity loggedOutLauncher() throws Exception {
		// Clearing prefs makes each start logged out.
		Accounts.user().edit().clear().commit();
		return TestServer.launcher().get();
	}

	@Test
	public void eachPlatformButtonSignsInBindsTheAccountAndAppliesTheMergeChoice() throws Exception {
		// button, account and password on the platform's page, platform user id, name, merge choice
		Object[][] platforms = {
				{ R.id.btn_sina, "zaku@weibo.example", "zaku-2024", "1404376560", "zaku", R.id.btn_ensure },
				{ R.id.btn_qq, "10001", "peter-qq", "OPEN42A7", "Peter", R.id.btn_cancel },
				{ R.id.btn_douban, "lin@douban.example", "lin-db", "linlin", "林林", R.id.btn_ensure } };
		for (Object[] p : platforms) {
			// A new logged-out launcher for each platform, since the previous pass left an account
			// signed in.
			LauncherActivity launcher = loggedOutLauncher();
			// Read before signing in: whichever merge choice is made, the launcher must end up
			// with this order.
			String before = Accounts.launcherIds();
			ActivityController<SinaWebiveActivity> page = Accounts.platformPage(launcher, (Integer) p[0]);
			Accounts.signIn(page.get(), (String) p[1], (String) p[2]);
			String userId = Accounts.waitBound((String) p[3], (String) p[4]);
			assertEquals(p[4], ((TextView) launcher.findViewById(R.id.itemname)).getText().toString());

			// 合并: this launcher goes into the new account's and is fetched back; 不合并: the new
			// account has none to fetch. Either way the launcher stays as it was.
			Accounts.mergeDialog().findViewById((Integer) p[5]).performClick();
			// Answering the merge question closes the platform page.
			assertTrue(page.get().isFinishing());
			// Only a merge uploads the launcher; after cancel the server has nothing to compare.
			if (p[5].equals(R.id.btn_ensure))
				TestServer.waitFor("account's launcher", () -> {
					try {
						return before.equals(TestServer.savedLauncher(userId));
					} catch (Exception e) {
						// savedLauncher throws a checked exception the waitFor condition cannot,
						// so it is rethrown unchecked.
						throw new AssertionError(e);
					}
				});
			TestServer.waitFor("launcher", () -> before.equals(Accounts.launcherIds()));
		}
	}

	@Test
	public void aCodeUsedTwiceOrMissingIsRefusedAndOnlyOneSignInFollows() throws Exception {
		ActivityController<SinaWebiveActivity> page = Accounts.platformPage(loggedOutLauncher(), R.id.btn_sina);
		String redirect = Accounts.signIn(page.get(), "zaku@weibo.example", "zaku-2024");
		// the WebView may report the redirect again as a page start: the used code is refused,
		// and the app's failure path ignores the reply
		WebView web = page.get().findViewById(R.id.webview);
		// This reports the same redirect as a page start, so its code is sent a second time.
		shadowOf(web).getWebViewClient().onPageStarted(web, redirect, null);
		// a redirect with no query asks with an empty code, refused the same way
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect.substring(0, redirect.indexOf('?'))));
		TestServer.waitFor("refusal", () -> TestServer.kept("refusals").toString().contains(
				"api.weibo.com/oauth2/access_token {\"error\":\"invalid_grant\"}"));
		Accounts.waitBound("1404376560", "zaku");
		Accounts.mergeDialog();
		// About 200 ms of main-looper turns lets any late second sign-in show before the
		// broadcasts are counted.
		for (int i = 0; i < 10; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Three uses of the redirect, but only one authorization broadcast.
		assertEquals(1, sent.stream().filter(i -> "com.ibfen.action.authorization".equals(i.getAction())).count());
		// The merge question is left unanswered, so the page stays open.
		assertFalse(page.get().isFinishing());
	}
}
