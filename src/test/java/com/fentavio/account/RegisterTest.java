/*
 * Drives registration from the launcher through the login screen to the register screen. The email
 * is checked with the server when its field loses focus. The nickname length rule is checked both
 * on focus loss and on submit. Gender comes from an option dialog, and the avatar comes from an
 * album pick and a crop whose bitmap is saved to a local file. Failed submits, one refused by the
 * server and one with the server unreachable, keep the screen open. A successful one finishes both
 * screens, stores the user, and uploads the avatar bytes unchanged.
 */
package com.fentavio.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.view.account.LoginGuideActivity;
import com.fentavio.view.account.RegisterActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Test
	public void registerChecksFieldsSendsFormWithAvatarAndLogsIn() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		launcher.findViewById(R.id.rl_login).performClick();
		LoginGuideActivity login = Accounts.next(launcher, LoginGuideActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity register = Accounts.next(login, RegisterActivity.class);
		EditText email = register.findViewById(R.id.input_email), nick = register.findViewById(R.id.input_nickname);
		TextView tip = register.findViewById(R.id.txt_nicktip);

		// leaving the email field asks the server, which knows this address
		email.setText("mia@example.com");
		// The email check runs when focus leaves the field, so focus is given to it and then moved
		// to the nickname.
		email.requestFocus();
		nick.requestFocus();
		// The server already knows this address, so the check refuses it.
		TestServer.waitFor("email refused", () -> "请输入正确的邮箱地址".equals(ShadowToast.getTextOfLatestToast()));
		email.setText("nora@example.com");

		// nickname: 4-14, a Chinese character counts two; the tip says what went wrong
		String[][] names = { { "abc", "bad" }, { "诺拉", "ok" }, { "abcdefghijklmn", "ok" },
				{ "abcdefghijklmno", "bad" }, { "诺拉诺拉诺拉诺拉", "bad" }, { "诺拉abc", "ok" } };
		// Focusing the nickname shows the tip, and leaving it validates the text. Latin letters
		// count one and Chinese characters count two, within 4 to 14. For example, "abc" is 3 and
		// fails, two Chinese characters are 4 and pass, eight of them are 16 and fail, and two
		// plus "abc" is 7 and passes.
		for (String[] n : names) {
			nick.requestFocus();
			assertEquals(View.VISIBLE, register.findViewById(R.id.rl_nicktip).getVisibility());
			nick.setText(n[0]);
			email.requestFocus();
			boolean ok = n[1].equals("ok");
			// The first argument names the failing case in the assertion message.
			assertEquals(n[0], ok ? View.GONE : View.VISIBLE, register.findViewById(R.id.rl_nicktip).getVisibility());
			assertEquals(n[0], !ok, tip.getText().toString().startsWith("输入错误"));
		}
		((EditText) register.findViewById(R.id.input_password)).setText("nora1234");
		// Submit checks the nickname again, so a bad one is refused there without moving focus.
		nick.setText("abc");
		register.findViewById(R.id.btn_submit).performClick();
		assertEquals("输入错误，请输入4-14个字符，一个汉字算2个字符。", ShadowToast.getTextOfLatestToast());
		nick.setText("诺拉abc");

		// gender from the option dialog
		register.findViewById(R.id.rl_gender).performClick();
		// The first option picks the female gender, which is stored as "2" after registration.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item1).performClick();
		assertEquals("女", ((TextView) register.findViewById(R.id.txt_gender)).getText().toString());

		// avatar from the album, through the crop
		register.findViewById(R.id.img_headicon).performClick();
		// Item 0 of the picture dialog is the album; the app then starts a pick for a result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The pick's result URI is handed straight to the crop step as its data.
		shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		// The crop returns its bitmap in the "data" extra, here a small single-colour image.
		Bitmap head = Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888);
		head.eraseColor(0xff3366cc);
		shadowOf(register).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		// The cropped head is written to headIcon.png in the userHead data folder before any
		// upload.
		File headFile = new File(com.fentavio.util.FileUtil.getDataDir(register, "userHead"), "headIcon.png");
		assertTrue(headFile.length() > 0);

		// an address the server already has: refused, the screen stays
		email.setText("mia@example.com");
		// The server refuses an address it already holds, and the prompt is the generic failure
		// one.
		register.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor("register failed", () -> "注册失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		// the server out of reach: the same prompt, the screen stays
		email.setText("nora@example.com");
		// `url` returns the previous register URL, which is kept for restoring it at the final
		// submit.
		String url = TestServer.url("register_url", TestServer.unreachable());
		// The count is taken before submitting, because the expected toast has the same text as
		// the previous one and only a higher count shows it is new.
		int toasts = ShadowToast.shownToastCount();
		register.findViewById(R.id.btn_submit).performClick();
		TestServer.waitFor("register failed", () -> ShadowToast.shownToastCount() > toasts
				&& "注册失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());

		TestServer.url("register_url", url);
		register.findViewById(R.id.btn_submit).performClick();
		// On success both the register screen and the login screen close and the user returns to
		// the launcher.
		TestServer.waitFor("registered", () -> register.isFinishing() && login.isFinishing());
		String id = TestServer.userId("nora@example.com");
		assertEquals(id, AppState.uid);
		assertEquals(id, Accounts.user().getString("user_id", null));
		assertEquals("诺拉abc", Accounts.user().getString("user_name", null));
		assertEquals("2", Accounts.user().getString("user_gender", null));
		assertEquals("nora@example.com", Accounts.user().getString("user_email", null));
		assertEquals("诺拉abc", ((TextView) launcher.findViewById(R.id.itemname)).getText().toString());
		String icon = Accounts.user().getString("user_icon", "");
		// The server stores the avatar under the user's MD5 id at /avatar/, and the app saves that
		// URL as the user icon.
		assertEquals("http://127.0.0.1:" + TestServer.start() + "/avatar/" + id + ".png", icon);
		// The server's avatar has to equal the local cropped file byte for byte.
		assertArrayEquals(Files.readAllBytes(headFile.toPath()), Accounts.get("/avatar/" + id + ".png"));
	}
}
