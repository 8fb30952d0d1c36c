/*
 * On a tap in CategoryActivity, stores the item and its position in AppState, along with its id,
 * level, expert id and name in static fields. It then asks LeafDao whether the item's leaf table
 * is continuous and broadcasts "ruturn" or "start" to match the answer. Last, it shows the
 * activity's loading dialog, which it creates only once.
 */
package com.fentavio.view.laucher;

import android.view.View;
import android.widget.AdapterView;

import com.fentavio.component.LoadingDialog;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final CategoryActivity activity;

	CategoryItemClickListener(CategoryActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Item book = (Item) activity.categories.get(position);
		AppState.getInstance(activity).currentItem = book;
		// CategoryActivity.onActivityResult later overwrites this row using this index.
		AppState.getInstance(activity).selectedIndex = position;
		AppState.sectionId = book.getId();
		AppState.limit = 0;
		AppState.pageCount = book.getLevel();
		AppState.expertId = book.getExpertId();
		AppState.readTitle = book.getName();
		// 查询是否是中间有缺页
		LeafDao leafDao = new LeafDao(activity);
		// The table name is "leaf_" followed by the section id, so id 42 checks "leaf_42". The
		// group plus one is the first argument.
		int isRuturn = leafDao.checkSerialContinuity(book.getGroup() + 1, 0, "leaf_" + AppState.sectionId);
		leafDao.close();
		// Only a result of exactly 1 sends "ruturn", which CategoryActivity answers by opening
		// MagazineActivity. Any other value sends "start".
		if (isRuturn == 1) {
			BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.ruturn");
		} else {
			BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.start");
		}
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoadingDialog.createLoadingDialog(activity);
			activity.loadingDialog.setLoadingMessage("正在加载...");
		}
		activity.loadingDialog.show();
	}
}
