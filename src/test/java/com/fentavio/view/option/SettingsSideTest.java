/*
 * Robolectric tests of the launcher's settings side and the screens it opens. The cache size is
 * shown and cleared, ten quick taps on the about icon reveal an info button whose dialog hides it
 * again, and feedback is sent with a confirming toast. A second test covers slow taps, blank
 * feedback and a failure reply.
 */
package com.fentavio.view.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.laucher.Launch;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsSideTest {

	@Test
	public void cacheSizeCleanAboutAndFeedbackFromTheSettingsSide() throws Exception {
		LauncherActivity launcher = TestServer.launcher().get();
		File book = new File(launcher.getCacheDir(), "book"); // pages of a read magazine
		book.mkdirs();
		// The 3072 zero bytes equal 3 × 1024, shown as "3.00K".
		Files.write(new File(book, "page").toPath(), new byte[3072]);
		launcher.findViewById(R.id.leftbtn).performClick();
		TextView size = launcher.findViewById(R.id.txt_cache);
		assertEquals("3.00K", size.getText().toString());
		launcher.findViewById(R.id.rl_cleancache).performClick();
		// Running the looper one second ahead lets the delayed cleaning finish.
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.cache_progress).getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("0.00B", size.getText().toString());
		assertEquals(View.VISIBLE, size.getVisibility());
		assertFalse(book.exists());

		launcher.findViewById(R.id.rl_about).performClick();
		// The about screen is built from the intent the launcher started, since Robolectric
		// launches no activity on its own.
		AboutAsActivity about = Robolectric.buildActivity(AboutAsActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		View info = about.findViewById(R.id.btn_info);
		View icon = ((ViewGroup) info.getParent()).getChildAt(1);
		for (int i = 0; i < 10; i++)
			icon.performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		info.performClick();
		AlertDialog rid = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("RID:2095235817;", shadowOf(rid).getMessage().toString());
		// The positive button hides the info button once the posted work runs.
		rid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, info.getVisibility());

		launcher.findViewById(R.id.rl_feedback).performClick();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.input_suggestion)).setText("More linen, please");
		feedback.findViewById(R.id.head_btn_right).performClick();
		// A successful send finishes the feedback activity.
		TestServer.waitFor("the feedback sent", feedback::isFinishing);
		assertEquals("您的反馈信息已发送成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void slowTapsHideTheRidEmptyFeedbackOnlyPromptsAndAFailureKeepsTheText() throws Exception {
		AboutAsActivity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
		View info = about.findViewById(R.id.btn_info);
		View icon = ((ViewGroup) info.getParent()).getChildAt(1);
		// After nine taps and a wait until the count drops to zero, the next tap starts a new
		// count, so the info button stays hidden.
		for (int i = 0; i < 9; i++)
			icon.performClick();
		TestServer.waitFor("two idle seconds", () -> about.clickCount == 0);
		icon.performClick();
		assertEquals(View.GONE, info.getVisibility());

		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText text = feedback.findViewById(R.id.input_suggestion);
		// Whitespace-only text counts as empty. It only prompts, and no sent broadcast carries the
		// feedback start action.
		text.setText("   ");
		feedback.findViewById(R.id.head_btn_right).performClick();
		assertEquals("请输入您的反馈信息！", ShadowToast.getTextOfLatestToast());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			assertFalse("com.ibfen.action.feedback.start".equals(sent.getAction()));

		text.setText("The pages load slowly");
		// The test sends the reply broadcast with ret false itself, and the looper delivers it.
		Bundle failed = new Bundle();
		failed.putBoolean("ret", false);
		BroadcastUtil.sendActionWithExtras(feedback, "com.ibfen.action.feedback.return", failed);
		ShadowLooper.idleMainLooper();
		assertEquals("未知错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals("The pages load slowly", text.getText().toString());
	}
}
