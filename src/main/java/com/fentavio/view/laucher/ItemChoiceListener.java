/*
 * Toggles the check mark of a tapped item on the current launcher page. For items of type 0 or 2,
 * level 1 becomes 0 and hides item_choice, and level 0 becomes 1 and shows it. Other types and
 * levels are left as they are. Every tap then logs each item's id, name and level on every page.
 * Long presses do nothing.
 */
package com.fentavio.view.laucher;

import android.view.View;

import com.fentavio.R;
import com.fentavio.data.Item;
import com.fentavio.log.Logger;
import com.fentavio.view.laucher.widget.ItemActionCallback;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;

class ItemChoiceListener implements ItemActionCallback {
	final LauncherActivity activity;

	ItemChoiceListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemClick(View clickView, int position) {
		Item item = (Item) activity.pages.get(LauncherConfig.pageIndex).get(position);
		int level = item.getLevel();
		// The level doubles as the selected flag: 1 means checked and 0 means unchecked.
		if (level == 1 && (item.getType() == 0 || item.getType() == 2)) {
			activity.pages.get(LauncherConfig.pageIndex).get(position).withLevel(0);
			clickView.findViewById(R.id.item_choice).setVisibility(View.GONE);
		} else if (level == 0 && (item.getType() == 0 || item.getType() == 2)) {
			activity.pages.get(LauncherConfig.pageIndex).get(position).withLevel(1);
			clickView.findViewById(R.id.item_choice).setVisibility(View.VISIBLE);
		}
		// Iterates LauncherConfig.pageCount pages, so pages must hold at least that many lists.
		for (int i = 0; i < LauncherConfig.pageCount; i++) {
			ArrayList<Item> array = activity.pages.get(i);
			for (int j = 0; j < array.size(); j++) {
				Item itemTemp = array.get(j);
				Logger.log(itemTemp.getId() + "===>" + itemTemp.getName()+itemTemp.getLevel());
			}
		}
		// Returns false whether or not the level changed.
		return false;
	}

	@Override
	public boolean onItemLongClick(View clickView, int position) {
		return false;
	}
}
