/*
 * Covers two actions from the magazine header, built on the Reading helpers. The editor test opens
 * the editor page from Street Style, checks its info and messages, then posts messages through the
 * success, blank, signed-out, unreachable and offline cases, and finally shows a second open using
 * stored editor info with no request. The add test opens a magazine through the Design category
 * and checks how the add button appends it to the launcher's sorted items, including the 53-entry
 * limit and the order given after an entry with a negative level.
 */
package com.fentavio.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.util.UrlCache;
import com.fentavio.view.book.EditorActivity;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.book.component.BookContent;
import com.fentavio.view.laucher.CategoryActivity;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditorAndAddTest {

	@Test
	public void editorPageLoadsInfoAndMessagesAndLeavesAMessage() throws Exception {
		// signed in as the reader, as a login leaves it
		RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit().putString("user_id", TestServer.userId("reader@example.com")).commit();
		MagazineActivity magazine = Reading.openStreetStyle(Reading.launcher().get());
		View right = magazine.findViewById(R.id.head_btn_right);
		assertEquals(View.VISIBLE, right.getVisibility());
		// sent() clears the recorded broadcasts, so the check after the click sees only what the
		// click itself sent.
		Reading.sent();
		right.performClick();
		// not stored yet: asked from the server
		assertTrue(Reading.sent().contains("com.ibfen.action.geteditorinfo"));
		// The editor page is built from the exact intent the magazine started, so the extras it
		// reads are the ones the app passed.
		Intent editorIntent = TestServer.nextStarted(magazine);
		assertEquals(EditorActivity.class.getName(), editorIntent.getComponent().getClassName());

		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, editorIntent).setup().get();
		View page = editor.getWindow().getDecorView();
		assertTrue(Reading.text(page, "Shanghai") != null && Reading.text(page, "Quiet street style") != null);
		ListView list = editor.findViewById(android.R.id.list);
		// The wait ends once the list has no footer views left, which the test takes as messages
		// having arrived.
		TestServer.waitFor("messages", () -> list.getFooterViewsCount() == 0);
		boolean shown = false, guest = false; // the guest's message has no avatar and no gender
		// Row 0 is skipped, so message rows are searched from index 1; each row is rendered with
		// getView directly, without a layout pass.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			shown |= Reading.text(list.getAdapter().getView(i, null, list), "Loved the denim story.") != null;
			guest |= Reading.text(list.getAdapter().getView(i, null, list), "Which denim was that?") != null;
		}
		assertTrue(shown && guest);

		EditText box = editor.findViewById(R.id.edit_msg);
		// Text of spaces only must count as empty: a prompt appears and no leavemessage broadcast
		// is sent.
		box.setText("   ");
		Reading.sent();
		Reading.tap(page, "发送");
		assertEquals("请输入给达人留言信息！", ShadowToast.getTextOfLatestToast());
		assertFalse(Reading.sent().contains("com.ibfen.action.leavemessage"));
		// the finger in the box focuses it (Robolectric's activity reports focus only when told)
		box.requestFocus();
		shadowOf(editor).setCurrentFocus(box);
		box.setText("More linen, please");
		Reading.tap(page, "发送");
		// A successful post empties the box; the message is then read back from the comment
		// endpoint under data_host for a=e1.
		TestServer.waitFor("message sent", () -> box.getText().length() == 0);
		assertTrue(WebAndDetailTest.fetch(UrlCache.getInstance(editor).getUrl("data_host") + "/comment?a=e1")
				.contains("More linen, please"));
		// signed out, the server refuses it and the text stays
		AppState.uid = "xxxx0000xxxx0000xxxx0000xxxx0000";
		box.setText("Again");
		Reading.tap(page, "发送");
		TestServer.waitFor("refusal", () -> "留言失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Again", box.getText().toString());
		// the server out of reach, then no network: the same prompt each time
		TestServer.url("leavemessage_url", TestServer.unreachable());
		// All failures show the same words, so the toast count, not the latest text, tells a new
		// failure toast from the previous one.
		int toasts = ShadowToast.shownToastCount();
		Reading.tap(page, "发送");
		TestServer.waitFor("failure", () -> ShadowToast.shownToastCount() == toasts + 1);
		assertEquals("留言失败！", ShadowToast.getTextOfLatestToast());
		// With no active network info, ConnectivityManager reports the device offline.
		shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Reading.tap(page, "发送");
		TestServer.waitFor("offline", () -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("留言失败！", ShadowToast.getTextOfLatestToast());

		// now stored: opens from the database at once
		right.performClick();
		// The actions read here span every broadcast since the last sent() call, including the
		// message posts, and must still hold no editor-info request.
		assertFalse(Reading.sent().contains("com.ibfen.action.geteditorinfo"));
		assertEquals(EditorActivity.class.getName(), shadowOf(magazine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addButtonPutsTheOpenMagazineOnTheLauncherUpTo53() throws Exception {
		LauncherActivity launcher = Reading.launcher().get();
		ListView categories = launcher.findViewById(android.R.id.list);
		// position renders the category rows and returns the index of the one showing "Design".
		shadowOf(categories).performItemClick(OpenMagazineTest.position(categories, "Design"));
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, TestServer.nextStarted(launcher)).setup().get();
		ListView journals = category.findViewById(android.R.id.list);
		shadowOf(journals).performItemClick(OpenMagazineTest.position(journals, "Home Objects"));
		MagazineActivity magazine = Robolectric.buildActivity(MagazineActivity.class, TestServer.nextStarted(category)).setup().get();
		// the server has no leaves for it: the book shows its error page
		assertTrue(((BookContent) magazine.findViewById(R.id.book)).pageModel.currentPages.isEmpty());
		assertTrue(Reading.text(magazine.findViewById(R.id.book), "内容加载失败") != null);
		View add = magazine.findViewById(R.id.head_btn_add);
		assertEquals(View.VISIBLE, add.getVisibility());
		// The list returned here is the one the add button reads and appends to, so the test edits
		// it in place to make the launcher full and then empty again.
		ArrayList<Item> items = AppState.getInstance(magazine).getSortedItems();
		int before = items.size();
		// a launcher of 53 takes no more
		while (items.size() < 53)
			items.add(new Item(900 + items.size(), "x", 1, 0, 0, 1, 100 + items.size(), "", "no"));
		// With exactly 53 entries the click only shows the desktop-full toast; nothing is appended
		// and the button stays visible.
		add.performClick();
		assertEquals("桌面已满，无法容纳更多模块！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, add.getVisibility());
		// Clearing indices before..53 removes only the filler items, restoring the launcher's
		// original entries.
		items.subList(before, 53).clear();
		add.performClick();
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(before + 1, items.size());
		Item added = items.get(before);
		// The appended item must carry id 103 and level 1, and its order is one past the previous
		// last item's, so a last order of 5 would give 6.
		assertEquals(103, added.getId());
		assertEquals(1, added.getLevel());
		assertEquals(items.get(before - 1).getOrder() + 1, added.getOrder());
		// a launcher whose only entry has a negative level: the magazine comes first
		items.clear();
		items.add(new Item(900, "x", 1, 0, 0, -1, 7, "", "no"));
		// The click still fires although the button is now GONE. The entry at level -1 has order
		// 7, yet the new item is appended after it with order 1, not 8.
		add.performClick();
		assertEquals(2, items.size());
		assertEquals(1, items.get(1).getOrder());
	}
}
