/*
 * Shows the journals of one category picked by the caller through the "id" and "title" extras,
 * loading them in initData and binding them to a list in initViews, which onCreate calls in that
 * order. A tap goes to CategoryItemClickListener, which broadcasts an action and shows
 * loadingDialog. When the "getsection.ruturn" action comes back, MagazineActivity opens and the
 * dialog closes. On return from MagazineActivity with result 11 and changed channels, the row the
 * user tapped is replaced with AppState's current item. The back key and the left button both hand
 * result 11 to the caller.
 */
package com.fentavio.view.laucher;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavio.R;
import com.fentavio.adapter.SubcategoryAdapter;
import com.fentavio.component.LoadingDialog;
import com.fentavio.data.AppState;
import com.fentavio.database.CatalogDao;
import com.fentavio.database.CategoryMapDao;
import com.fentavio.util.ActivityNav;
import com.fentavio.view.BaseActivity;
import com.fentavio.view.book.MagazineActivity;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity {
	/**
	 * Read by position in CategoryItemClickListener, so its order must match the rows the adapter
	 * shows.
	 */
	ArrayList categories;
	SubcategoryAdapter adapter;
	ListView listView;
	String title;
	int categoryId;
	/**
	 * Created lazily by CategoryItemClickListener on the first tap; set back to null here once it
	 * is dismissed.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Allows only one MagazineActivity launch until onResume sets it back to true.
	 */
	boolean canStart=true;

	@Override
	public void onActionReceived(Intent intent) {
		super.onActionReceived(intent);
		if (intent.getAction().equals("com.ibfen.action.getsection.ruturn")&&canStart) {
			// Cleared before starting so a second copy of the same broadcast can't open
			// MagazineActivity twice.
			canStart=false;
			ActivityNav.startActivityForResult(this, MagazineActivity.class, 1);
			if (loadingDialog!=null) {
				loadingDialog.dismiss();
				// Nulled so the next tap creates a new dialog instead of reusing the dismissed
				// one.
				loadingDialog=null;
			}
		}
	}

	protected boolean initData() {
		Intent intent = getIntent();
		// The extras bundle must be present. A missing "id" reads as 0 and selects the all-items
		// branch.
		categoryId = intent.getExtras().getInt("id");//大目录的ID
		title = intent.getExtras().getString("title");//大目录的名字
		if (categoryId == 0) {//全部
			categories = AppState.getInstance(this).getSortedItems();
		} else if (categoryId == -1) {
			CatalogDao catalog = new CatalogDao(this);
			categories = catalog.getJournal(-1);
			// Each DAO is closed right after its single query.
			catalog.close();
		} else {
			CategoryMapDao category = new CategoryMapDao(this);
			// Two steps: the category id is first mapped to journal ids, then those ids are loaded
			// from the catalog.
			ArrayList cIds=category.getJournalIds(categoryId);
			category.close();
			CatalogDao catalog = new CatalogDao(this);
			categories = catalog.getJournalsByIds(cIds);
			catalog.close();
		}
		return true;
	}

	protected void initViews() {
		View btn = findViewById(R.id.head_btn_left);
		btn.setVisibility(View.VISIBLE);
		TextView titleText = (TextView) findViewById(R.id.txt_title);
		titleText.setText(title);
		listView = (ListView) findViewById(android.R.id.list);

		// Reads categories and categoryId, so initData must run before this.
		adapter = new SubcategoryAdapter(this, categories, categoryId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 11) {
			if (LauncherConfig.channelsChanged) {
				// selectedIndex is the position CategoryItemClickListener stored on the tap, so it
				// must still be within the adapter's item list.
				adapter.items.set(AppState.getInstance(this).selectedIndex, AppState.getInstance(this).currentItem);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.createWithLayout(savedInstanceState, R.layout.activity_category);
		initData();
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		canStart=true;
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Runs for any key before the default handling, not only for back.
		setResult(11, new Intent());
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	public void onLeftBtnClick(View v) {
		setResult(11, new Intent());
		finish();
	}
}
