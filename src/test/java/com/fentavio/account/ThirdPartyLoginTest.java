package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.callback.PlatformAuthCallback;
import com.fentavio.callback.QqOpenIdCallback;
import com.fentavio.callback.UserInfoCallback;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.view.account.LoginGuideActivity;
import com.fentavio.view.account.SinaWebiveActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	static final ProxySelector SYSTEM = ProxySelector.getDefault();
	/** Every request the app makes; a platform host is sent to the stand-in server, which cannot tunnel it. */
	final List<String> requests = new CopyOnWriteArrayList<>();

	void recordRequests() throws Exception {
		int port = TestServer.start();
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) {
				requests.add(uri.toString());
				return List.of(uri.getHost().startsWith("127.") ? Proxy.NO_PROXY
						: new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)));
			}

			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	@After
	public void restore() {
		ProxySelector.setDefault(SYSTEM);
	}

	void waitRequest(String start) throws Exception {
		TestServer.waitFor(start, () -> requests.stream().anyMatch(r -> r.startsWith(start)));
	}

	/** The last authorization broadcast, as id|name|icon|gender. */
	static String authorization() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--)
			if ("com.ibfen.action.authorization".equals(sent.get(i).getAction())) {
				Bundle b = sent.get(i).getExtras();
				return b.getString("id") + "|" + b.getString("name") + "|" + b.getString("icon") + "|" + b.getString("gender");
			}
		return null;
	}

	/** Waits for the stand-in server to bind the platform user and the app to store it. */
	static void waitBound(String platformId, String name) throws Exception {
		String id = TestServer.userId("bind:" + platformId);
		TestServer.waitFor("bind of " + platformId, () -> id.equals(Accounts.user().getString("user_id", null)));
		assertEquals(id, AppState.baseUrl);
		assertEquals(name, Accounts.user().getString("user_name", null));
	}

	static String launcherIds() {
		List<Integer> ids = new ArrayList<>();
		for (Object o : AppState.getInstance(RuntimeEnvironment.getApplication()).getSortedItems())
			if (((Item) o).getType() >= 0)
				ids.add(((Item) o).getId());
		return ids.toString().replace(" ", "");
	}

	static void close(ActivityController<?> c) {
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
	}

	@Test
	public void eachEnabledPlatformSignsInAndTheServerBindsTheUser() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		recordRequests();
		launcher.findViewById(R.id.rl_login).performClick();
		LoginGuideActivity login = Accounts.next(launcher, LoginGuideActivity.class);
		// the stand-in's config enables sina, qq and douban
		int[] buttons = { R.id.btn_sina, R.id.btn_qq, R.id.btn_qqweibo, R.id.btn_163, R.id.btn_douban };
		int[] shown = { View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };
		for (int i = 0; i < buttons.length; i++)
			assertEquals(shown[i], login.findViewById(buttons[i]).getVisibility());

		// QQ: its OAuth page, then the redirect's code (case kept) goes to the token request
		login.findViewById(R.id.btn_qq).performClick();
		Intent qqIntent = TestServer.nextStarted(login);
		ActivityController<SinaWebiveActivity> qq = Robolectric.buildActivity(SinaWebiveActivity.class, qqIntent).setup();
		WebView web = qq.get().findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
				"https://graph.qq.com/oauth2.0/authorize?response_type=code&client_id="));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://conf.magazine.example/auth?code=9A5F06AF1D2B&state=x"));
		waitRequest("https://graph.qq.com/oauth2.0/token?");
		assertTrue(requests.stream().anyMatch(r -> r.contains("&code=9A5F06AF1D2B&")));

		// QQ's replies: token (form), openid (callback wrapper), user info
		new PlatformAuthCallback(qq.get(), 1).a("access_token=FE04QQ&expires_in=7776000&refresh_token=88E4");
		waitRequest("https://graph.qq.com/oauth2.0/me?access_token=FE04QQ");
		new QqOpenIdCallback(qq.get(), "FE04QQ", 1).a("callback( {\"client_id\":\"1\",\"openid\":\"OPEN42\"} );\n");
		waitRequest("https://openmobile.qq.com/user/get_simple_userinfo?access_token=FE04QQ&oauth_consumer_key=YOUR_QQ_APP_ID&openid=OPEN42");
		new UserInfoCallback(qq.get(), 1, "OPEN42", "FE04QQ").a(
				"{\"ret\":0,\"nickname\":\"Peter\",\"figureurl\":\"http://qzapp.qlogo.cn/42/30\",\"gender\":\"女\"}");
		assertEquals("OPEN42|Peter|http://qzapp.qlogo.cn/42/30|2", authorization());
		waitBound("OPEN42", "Peter");
		assertEquals("http://qzapp.qlogo.cn/42/30", Accounts.user().getString("user_icon", null));
		TestServer.waitFor("merge dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(login.isFinishing());

		// "不合并": the account's launcher is fetched (a new account has none: the launcher stays)
		String before = launcherIds();
		assertTrue(before.length() > 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		waitRequest("http://127.0.0.1:" + TestServer.start() + "/launcher?op=get");
		close(qq);
		assertEquals(before, launcherIds());

		// Sina's replies (token is JSON, user info has a numeric id), then "合并": this launcher
		// is uploaded into the account's, and the merged one fetched back
		ActivityController<SinaWebiveActivity> sina = Robolectric.buildActivity(SinaWebiveActivity.class,
				new Intent().putExtra("platform", 0)).setup();
		new PlatformAuthCallback(sina.get(), 0).a("{\"access_token\":\"2.00SINA\",\"expires_in\":157679999,\"uid\":\"1404376560\"}");
		waitRequest("https://api.weibo.com/2/users/show.json?access_token=2.00SINA&uid=1404376560");
		new UserInfoCallback(sina.get(), 0).a(
				"{\"id\":1404376560,\"screen_name\":\"zaku\",\"avatar_large\":\"http://tp1.sinaimg.cn/1404376560/180\",\"gender\":\"m\"}");
		assertEquals("1404376560|zaku|http://tp1.sinaimg.cn/1404376560/180|1", authorization());
		waitBound("1404376560", "zaku");
		TestServer.waitFor("merge dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).isShown());
		requests.clear();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
		waitRequest("http://127.0.0.1:" + TestServer.start() + "/launcher?op=put");
		waitRequest("http://127.0.0.1:" + TestServer.start() + "/launcher?op=get");
		close(sina);
		TestServer.waitFor("merged launcher", () -> {
			try {
				return before.equals(Accounts.savedLauncher(AppState.baseUrl));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(before, launcherIds());

		// Douban's replies: token with the user id, user info keyed by uid
		ActivityController<SinaWebiveActivity> douban = Robolectric.buildActivity(SinaWebiveActivity.class,
				new Intent().putExtra("platform", 4)).setup();
		new PlatformAuthCallback(douban.get(), 4).a(
				"{\"access_token\":\"a14afef0\",\"douban_user_name\":\"阿北\",\"douban_user_id\":\"1000001\",\"expires_in\":3920}");
		waitRequest("https://api.douban.com/v2/user/1000001");
		new UserInfoCallback(douban.get(), 4).a(
				"{\"id\":\"1000001\",\"uid\":\"ahbei\",\"name\":\"阿北\",\"avatar\":\"http://img3.douban.com/icon/u1000001-28.jpg\"}");
		assertEquals("ahbei|阿北|http://img3.douban.com/icon/u1000001-28.jpg|1", authorization());
		waitBound("ahbei", "阿北");

		// a user-info reply without an id: the server refuses to bind, the screen says so and closes
		ActivityController<SinaWebiveActivity> noId = Robolectric.buildActivity(SinaWebiveActivity.class,
				new Intent().putExtra("platform", 0)).setup();
		new UserInfoCallback(noId.get(), 0).a("{\"screen_name\":\"nobody\"}");
		TestServer.waitFor("bind refused", () -> noId.get().isFinishing());
		assertEquals("未知错误！", ShadowToast.getTextOfLatestToast());
		assertEquals(TestServer.userId("bind:ahbei"), AppState.baseUrl);
	}
}
