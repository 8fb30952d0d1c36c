/*
 * Click handler for SubcategoryAdapter's add button. Items whose type is not 0, -1 or 2 are
 * ignored. A level-1 item is set to level 0 and removed from AppState's sorted list, and later
 * orders shift down. Any other item is appended with the next order unless 53 entries are already
 * present. Changes stay in memory: channelsChanged is raised and the adapter refreshed, but
 * nothing is written to the database here.
 */
package com.fentavio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fentavio.R;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;

/**
 * Add button-click listener
 *
 */
class SubcategoryAddClickListener implements View.OnClickListener {

    private final Item category;
    private final ImageView button;
    final SubcategoryAdapter adapter;

    SubcategoryAddClickListener(SubcategoryAdapter adapter, Item category, ImageView button) {
        this.adapter = adapter;
        this.category = category;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (!(category.getType() == 0 || category.getType() == -1 || category.getType() == 2))
            return;
        // Any accepted type, type -1 included, is removed when it is at level 1.
        if (category.getLevel() == 1) {
            category.withLevel(0);
            ArrayList indexes = AppState.getInstance(adapter.context).getSortedItems();
            int removeIndex = 0;
            // The first entry with a matching id is chosen; with no match, removeIndex stays 0 and
            // the first entry is removed.
            for (int i = 0; i < indexes.size(); i++) {
                if (((Item) indexes.get(i)).getId() == category.getId()) {
                    removeIndex = i;
                    break;
                }
            }
            indexes.remove(removeIndex);
            // Entries after the removed one each lose one order. Example: orders 1,2,3,4 with the
            // second removed → 1,2,3.
            for (int i = removeIndex; i < indexes.size(); i++) {
                ((Item) indexes.get(i)).decrementOrder();
            }
            button.setImageResource(R.drawable.subscribeminor_add);
            adapter.notifyDataSetChanged();
            LauncherConfig.channelsChanged = true;
        } else {
            //判断个数
            ArrayList indexes = AppState.getInstance(adapter.context).getSortedItems();
            // At 53 entries a toast is shown and nothing changes, not even channelsChanged.
            if (indexes.size() >= 53) {
                ToastUtil.showDesktopFull(adapter.context);
            } else {
                category.withLevel(1);
                int lastOrder = 0;
                if (indexes.size() != 0) {
                    if (((Item) indexes.get(indexes.size() - 1)).getType() >= 0) {
                        lastOrder = ((Item) indexes.get(indexes.size() - 1)).getOrder();
                    } else if (indexes.size() > 1) {
                        // A trailing negative-type entry is skipped, so the new item follows the
                        // last real one; with no real one, lastOrder stays 0.
                        lastOrder = ((Item) indexes.get(indexes.size() - 2)).getOrder();
                    }
                }
                // Example: last entry type ≥ 0 with order 6 → new order 7. If the last entry has a
                // negative type and the one before it has order 5 → new order 6.
                AppState.getInstance(adapter.context).getSortedItems().add(category.withOrder(lastOrder + 1));
                button.setImageResource(R.drawable.subscribeminor_selected);
                adapter.notifyDataSetChanged();

                LauncherConfig.channelsChanged = true;
            }
        }
    }//end onClick
}
