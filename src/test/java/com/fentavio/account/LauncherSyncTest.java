package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.database.CatalogDao;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherSyncTest {

	@Test
	public void savedLauncherIsFetchedAndALayoutChangeIsUploaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Prefs are cleared so the launcher starts logged out, whatever an earlier test stored.
		Accounts.user().edit().clear().commit();
		LauncherActivity launcher = TestServer.launcher().get();

		// a Douban account that saved a launcher before signs in and keeps it (不合并): the
		// account's saved launcher becomes the launcher order, kept in the database
		String account = TestServer.userId("bind:ahbei");
		String saved = TestServer.savedLauncher(account);
		// The server must already hold a launcher for this account, or the fetch below proves
		// nothing.
		assertEquals("[101,104,102]", saved);
		Accounts.signIn(Accounts.platformPage(launcher, R.id.btn_douban).get(), "ahbei@douban.example", "ahbei-db");
		Accounts.waitBound("ahbei", "阿北");
		// Cancel is the keep (不合并) choice: the account's saved launcher is fetched and replaces
		// the local order.
		Accounts.mergeDialog().findViewById(R.id.btn_cancel).performClick();
		TestServer.waitFor("fetched launcher", () -> saved.equals(Accounts.launcherIds()));
		CatalogDao dao = new CatalogDao(app);
		assertEquals(saved, Accounts.ids(dao.getActiveJournals()));
		dao.close();

		// a layout change from the search list: City Guides added, then back to the launcher
		EditText search = launcher.findViewById(R.id.input_catagory_search);
		search.requestFocus();
		search.setText("City");
		ListView results = launcher.findViewById(R.id.searchliset);
		// Exactly one match, so row 0 is the journal to add.
		TestServer.waitFor("search result", () -> results.getAdapter().getCount() == 1);
		results.getAdapter().getView(0, null, results).findViewById(R.id.item_add).performClick();
		search.clearFocus();
		((ViewGroup) search.getParent()).getChildAt(0).performClick();
		// The flag is set before the upload and marks a layout still to be put.
		assertTrue(Accounts.user().getBoolean("putluancher", false));

		// put: the server keeps the new layout, and the reply clears the flag
		TestServer.waitFor("upload acknowledged", () -> !Accounts.user().contains("putluancher"));
		// The added journal goes to the end.
		assertEquals("[101,104,102,105]", Accounts.launcherIds());
		assertEquals("[101,104,102,105]", TestServer.savedLauncher(account));
	}
}
