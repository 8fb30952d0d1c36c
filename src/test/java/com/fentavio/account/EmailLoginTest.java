/*
 * Drives email login from the launcher's account entry through the login screen. Malformed input
 * is refused locally with a toast and no request. A wrong password reaches the server and leaves
 * the screen open and the user logged out. The right one stores the user, updates the launcher
 * header and makes the same entry open the user center.
 */
package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.view.account.LoginGuideActivity;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.option.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

	@Test
	public void settingsLoginPromptsRefusesThenLogsInAndOpensUserCenter() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		launcher.findViewById(R.id.rl_login).performClick();
		LoginGuideActivity login = Accounts.next(launcher, LoginGuideActivity.class);
		// Source 1 marks the login screen as opened from the launcher's account entry.
		assertEquals(1, login.getIntent().getIntExtra("source", 0));
		EditText email = login.findViewById(R.id.input_email), password = login.findViewById(R.id.input_password);

		// malformed email, password shorter than 6 or longer than 16: a prompt, no request
		String[][] refused = { { "reader@example", "reader123", "请输入正确的邮箱地址" },
				{ "reader@example.com", "12345", "请输入6-16位密码" },
				{ "reader@example.com", "12345678901234567", "请输入6-16位密码" } };
		// Each case changes only the fields it tests and is judged by the latest toast.
		for (String[] r : refused) {
			email.setText(r[0]);
			password.setText(r[1]);
			login.findViewById(R.id.btn_login).performClick();
			assertEquals(r[2], ShadowToast.getTextOfLatestToast());
		}
		// No login-start broadcast means none of the refused cases got as far as a request.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.noneMatch(i -> "com.ibfen.action.login.start".equals(i.getAction())));

		// a wrong password reaches the server and comes back refused
		password.setText("reader124");
		login.findViewById(R.id.btn_login).performClick();
		// The refusal arrives from another thread, so the looper is run until its toast shows.
		TestServer.waitFor("login failed prompt", () -> "邮箱或密码错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The uid is still the all-placeholder id of a logged-out user.
		assertEquals("xxxx0000xxxx0000xxxx0000xxxx0000", AppState.uid);

		password.setText("reader123");
		login.findViewById(R.id.btn_login).performClick();
		TestServer.waitFor("login", login::isFinishing);
		// The server names users by the MD5 of their email, so the expected id is computed the
		// same way.
		String id = TestServer.userId("reader@example.com");
		assertEquals(id, Accounts.user().getString("user_id", null));
		assertEquals(id, AppState.uid);
		assertEquals("reader@example.com", Accounts.user().getString("user_email", null));
		assertEquals("Reader", ((TextView) launcher.findViewById(R.id.itemname)).getText().toString());
		// no picture of his own: the built-in head for his gender
		assertEquals(launcher.getDrawable(R.drawable.btn_userhead_man).getConstantState(),
				((ImageView) launcher.findViewById(R.id.itemicon)).getDrawable().getConstantState());

		// Once logged in, the same entry leads to the user center instead of the login screen.
		launcher.findViewById(R.id.rl_login).performClick();
		Accounts.next(launcher, UserCenterActivity.class);
	}
}
