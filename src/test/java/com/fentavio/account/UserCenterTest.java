/*
 * Drives the user center end to end from a launcher that starts signed in through stored
 * preferences: name, gender and a camera avatar are edited, saved to the test server and checked
 * in preferences, on the server and on the launcher, then a failed save and a confirmed logout
 * follow. Every step shares one activity and one launcher, so the order matters: the edit button
 * toggles between opening the edit and saving it, and the avatar checks rely on the gender chosen
 * just before.
 */
package com.fentavio.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.util.FileUtil;
import com.fentavio.view.laucher.LauncherActivity;
import com.fentavio.view.option.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Test
	public void editNameGenderAndCameraAvatarSavesProfileThenLogout() throws Exception {
		// Preferences are written before the launcher starts, so it opens already signed in as
		// Mia; gender "2" is the one the next assertions expect shown as 女 with the woman default
		// head.
		String id = TestServer.userId("mia@example.com");
		Accounts.user().edit().putString("user_id", id).putString("user_name", "Mia")
				.putString("user_icon", "default").putString("user_gender", "2").commit();
		LauncherActivity launcher = TestServer.launcher().get();
		launcher.findViewById(R.id.rl_login).performClick();
		UserCenterActivity center = Accounts.next(launcher, UserCenterActivity.class);
		EditText name = center.findViewById(R.id.edit_name);
		ImageView head = center.findViewById(R.id.img_headicon);
		assertEquals("Mia", name.getText().toString());
		assertEquals("女", ((TextView) center.findViewById(R.id.txt_gender)).getText().toString());
		assertEquals(center.getDrawable(R.drawable.btn_userhead_woman).getConstantState(), head.getDrawable().getConstantState());

		// This first click opens the edit; the next click tries to save while the name is still
		// "Mia".
		center.findViewById(R.id.btn_edit).performClick();
		assertTrue(name.isEnabled());
		// 3 characters: only a prompt
		center.findViewById(R.id.btn_edit).performClick();
		// By the prompt's own rule a Chinese character counts two, so "Mia" counts 3 and falls
		// below 4, while "米娅Mia" set next counts 2+2+3 = 7. No saving dialog is opened for the
		// refused name.
		assertEquals("输入错误，请输入4-14个字符，一个汉字算2个字符。", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		name.setText("米娅Mia");

		// gender 男: the default head follows it
		center.findViewById(R.id.rl_gender).performClick();
		// dialog_item0 is the 男 choice; because the head is still a default icon, the icon changes
		// to the man default along with the gender.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item0).performClick();
		assertEquals("男", ((TextView) center.findViewById(R.id.txt_gender)).getText().toString());
		assertEquals(center.getDrawable(R.drawable.btn_userhead_man).getConstantState(), head.getDrawable().getConstantState());

		// a camera picture, cropped
		head.performClick();
		// Item 1 of the avatar chooser starts the camera. Its capture intent carries the output
		// Uri, and answering RESULT_OK with no data must make the activity start a crop on that
		// same Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(shot, crop.getData());
		// The crop answers with a 16×16 filled bitmap in the "data" extra.
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xffcc6633);
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));

		// This click saves: gender 男 is stored as "1", the avatar is uploaded under
		// /avatar/<id>.png, and the launcher's name row shows the new name.
		center.findViewById(R.id.btn_edit).performClick();
		TestServer.waitFor("profile saved", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("米娅Mia", Accounts.user().getString("user_name", null));
		assertEquals("1", Accounts.user().getString("user_gender", null));
		assertEquals("http://127.0.0.1:" + TestServer.start() + "/avatar/" + id + ".png", Accounts.user().getString("user_icon", null));
		// The uploaded avatar must equal the local headIcon.png in the userHead data dir byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(new File(FileUtil.getDataDir(center, "userHead"), "headIcon.png").toPath()),
				Accounts.get("/avatar/" + id + ".png"));
		assertEquals("米娅Mia", ((TextView) launcher.findViewById(R.id.itemname)).getText().toString());
		assertTrue(!name.isEnabled());

		// the server out of reach: the saving dialog closes, an error shows, the edit stays open
		center.findViewById(R.id.btn_edit).performClick();
		// The click just before reopened the edit; only then is the save URL pointed at an
		// unreachable address, so this second click's save fails.
		TestServer.url("alter_userinfo_url", TestServer.unreachable());
		center.findViewById(R.id.btn_edit).performClick();
		TestServer.waitFor("save failed", () -> "未知错误！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(name.isEnabled());

		// logout, confirmed
		center.findViewById(R.id.head_btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure1).performClick();
		assertTrue(center.isFinishing());
		// Logout empties the whole user_info preferences and resets AppState.uid to the same value
		// EditorAndAddTest assigns for a signed-out reader.
		assertTrue(Accounts.user().getAll().isEmpty());
		assertEquals("xxxx0000xxxx0000xxxx0000xxxx0000", AppState.uid);
		TestServer.waitFor("launcher logged out", () -> launcher.getString(R.string.option_creatorlogin)
				.equals(((TextView) launcher.findViewById(R.id.itemname)).getText().toString()));
	}
}
