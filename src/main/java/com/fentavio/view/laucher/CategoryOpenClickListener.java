/*
 * Opens CategoryActivity with request code 1 for the tapped entry of
 * LauncherActivity.categoryList, passing the entry's id and name.
 */
package com.fentavio.view.laucher;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fentavio.data.Category;
import com.fentavio.util.ActivityNav;

class CategoryOpenClickListener implements AdapterView.OnItemClickListener {
	final LauncherActivity activity;

	CategoryOpenClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		activity.canShowSection = false;
		Bundle bundle = new Bundle();
		int id = ((Category) activity.categoryList.get(position)).getId();
		String title = ((Category) activity.categoryList.get(position)).getName();
		// These keys must match the "id" and "title" that CategoryActivity.initData reads.
		bundle.putInt("id", id);
		bundle.putString("title", title);
		ActivityNav.startActivityForResultWithExtras(activity, CategoryActivity.class, 1, bundle);
	}
}
