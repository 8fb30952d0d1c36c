package com.fentavio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fentavio.R;
import com.fentavio.TestServer;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.view.laucher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherSyncTest {

	static String ids(List<?> items) {
		List<Integer> ids = new ArrayList<>();
		for (Object o : items)
			if (((Item) o).getType() >= 0)
				ids.add(((Item) o).getId());
		return ids.toString().replace(" ", "");
	}

	@Test
	public void savedLauncherIsFetchedAndALayoutChangeIsUploaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String reader = TestServer.userId("reader@example.com");
		Accounts.user().edit().putString("user_id", reader).putString("user_name", "Reader")
				.putString("user_icon", "default").putString("user_gender", "1").commit();
		LauncherActivity launcher = TestServer.launcher().get();
		assertEquals(reader, AppState.baseUrl);

		// get: the account's saved launcher becomes the launcher order, kept in the database
		String saved = Accounts.savedLauncher(reader);
		assertEquals("[101,104,102]", saved);
		app.sendBroadcast(new Intent("com.ibfen.action.getluancher").putExtra("user_id", reader));
		TestServer.waitFor("fetched launcher", () -> saved.equals(ids(AppState.getInstance(app).getSortedItems())));
		CatalogDao dao = new CatalogDao(app);
		assertEquals(saved, ids(dao.getActiveJournals()));
		dao.close();

		// a layout change from the search list: City Guides added, then back to the launcher
		EditText search = launcher.findViewById(R.id.input_catagory_search);
		search.requestFocus();
		search.setText("City");
		ListView results = launcher.findViewById(R.id.searchliset);
		TestServer.waitFor("search result", () -> results.getAdapter().getCount() == 1);
		results.getAdapter().getView(0, null, results).findViewById(R.id.item_add).performClick();
		search.clearFocus();
		((ViewGroup) search.getParent()).getChildAt(0).performClick();
		assertTrue(Accounts.user().getBoolean("putluancher", false));

		// put: the server keeps the new layout, and the reply clears the flag
		TestServer.waitFor("upload acknowledged", () -> !Accounts.user().contains("putluancher"));
		assertEquals("[101,104,102,105]", ids(AppState.getInstance(app).getSortedItems()));
		assertEquals("[101,104,102,105]", Accounts.savedLauncher(reader));
	}
}
