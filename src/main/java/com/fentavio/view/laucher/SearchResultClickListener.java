/*
 * Opens a tapped search result the same way CategoryItemClickListener opens a category item, but
 * takes the item from searchAdapter.items and shows sectionDialog.
 */
package com.fentavio.view.laucher;

import android.view.View;
import android.widget.AdapterView;

import com.fentavio.component.LoadingDialog;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final LauncherActivity activity;

	SearchResultClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Item item = (Item) activity.searchAdapter.items.get(position);
		AppState.getInstance(activity).currentItem=item;
		// The index is the position within the search results list, not within any launcher page.
		AppState.getInstance(activity).selectedIndex=position;
		AppState.sectionId = item.getId();
		AppState.limit = 0;
		AppState.pageCount = item.getLevel();
		AppState.readTitle = item.getName();
		AppState.expertId = item.getExpertId();
		// 查询是否是中间有缺页
		LeafDao leafDao = new LeafDao(activity);
		int isRuturn = leafDao
				.checkSerialContinuity(item.getGroup() + 1, 0, "leaf_" + AppState.sectionId);
		leafDao.close();
		if (isRuturn == 1) {
			BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.ruturn");
		} else {
			BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.start");
		}
		if (activity.sectionDialog == null) {
			activity.sectionDialog = LoadingDialog.createLoadingDialog(activity);
			activity.sectionDialog.setLoadingMessage("正在加载...");
		}
		activity.sectionDialog.show();
	}
}
