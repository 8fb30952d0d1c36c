/*
 * Handles taps and long presses on launcher page items, and ignores both while the left slider is
 * open. A tap on a type -2 item opens the slider. Any other item fills AppState's section fields,
 * checks leaf continuity, broadcasts "ruturn" or "start", and shows sectionDialog. A long press
 * switches to screen mode 2, reloads data and shows the edit pages.
 */
package com.fentavio.view.laucher;

import android.view.View;

import com.fentavio.component.LoadingDialog;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.view.laucher.widget.ItemActionCallback;
import com.fentavio.view.laucher.widget.LauncherConfig;

class ItemLeafClickListener implements ItemActionCallback {
	final LauncherActivity activity;

	ItemLeafClickListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemClick(View clickView, int position) {
		if (!activity.leftSlider.isOpened()) {
			Item item = (Item) activity.pages.get(LauncherConfig.pageIndex).get(position);
			if (item.getType() == -2) {
				activity.leftSlider.toggle();
			} else {
				// Unlike the category and search lists, currentItem and selectedIndex are not set
				// here, and pageCount is fixed at 1 instead of taken from the item level.
				AppState.sectionId = item.getId();
				AppState.limit = 0;
				AppState.expertId = item.getExpertId();
				AppState.readTitle = item.getName();
				AppState.pageCount = 1;
				// 查询是否是中间有缺页
				LeafDao leafDao = new LeafDao(activity);
				// Same continuity check as the other lists: "leaf_" plus the id, with the group
				// plus one. A result of 1 sends "ruturn".
				int isRuturn = leafDao.checkSerialContinuity(item.getGroup() + 1, 0, "leaf_" + AppState.sectionId);
				leafDao.close();
				if (isRuturn == 1) {
					BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.ruturn");
				} else {
					BroadcastUtil.sendAction(activity, "com.ibfen.action.getsection.start");
				}
				// The dialog is created once and then reused for later taps.
				if (activity.sectionDialog == null) {
					activity.sectionDialog = LoadingDialog.createLoadingDialog(activity);
					activity.sectionDialog.setLoadingMessage("正在加载...");
				}
				activity.sectionDialog.show();
			}
		}
		return false;
	}

	@Override
	public boolean onItemLongClick(View clickView, int position) {
		if (activity.leftSlider.isOpened()) {
			return false;
		}
		// screenMode is set before initData and showEditPages run.
		LauncherConfig.screenMode = 2;
		activity.initData();
		activity.showEditPages();
		// Returns true so the long press is consumed.
		return true;
	}
}
