/*
 * Click handler for the add button in LauncherAdapter rows. It acts only on items of type 0, -1 or
 * 2. A selected item of type 0 or 2 is set to level 0 and removed from AppState's sorted list. Any
 * other accepted item is appended with the next order number unless the list already holds 53
 * entries. Except in that full-list case, each handled click marks channels as changed and writes
 * the sorted list's order to the database through CatalogDao.
 */
package com.fentavio.adapter;

import android.view.View;
import android.widget.ImageView;

import com.fentavio.R;
import com.fentavio.component.ToastUtil;
import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.view.laucher.widget.LauncherConfig;

import java.util.ArrayList;

/**
 * Add button-click listener
 *
 */
class LauncherAddClickListener implements View.OnClickListener {

    private final Item category;
    private final ImageView button;
    final LauncherAdapter adapter;

    LauncherAddClickListener(LauncherAdapter adapter, Item category, ImageView button) {
        this.adapter = adapter;
        this.category = category;
        this.button = button;
    }
    @Override
    public void onClick(View view) {
        if (!(category.getType() == 0 || category.getType() == -1 || category.getType() == 2))
            return;
        LauncherConfig.channelsChanged = true;
        // Type -1 items always take the add branch below, whatever their level.
        if (category.getLevel() == 1 && (category.getType() == 0||category.getType() == 2)) {
            category.withLevel(0);
            ArrayList indexes = AppState.getInstance(adapter.context).getSortedItems();
            int removeIndex = 0;
            boolean ifRemove = false;
            // Once the match is found, it and every later entry are decremented. Example: orders
            // 1,2,3 with the match at index 1 → indexes 1 and 2 become 1 and 2, then index 1 is
            // removed, leaving orders 1,2.
            for (int i = 0; i < indexes.size(); i++) {//需要删除的角标
                if (((Item) indexes.get(i)).getId() == category.getId()) {
                    removeIndex = i;
                    ifRemove = true;
                }
                if (ifRemove) {
                    ((Item) indexes.get(i)).decrementOrder();//往前移动
                }
            }
            indexes.remove(removeIndex);
            button.setImageResource(R.drawable.subscribeminor_add);
        } else {
            ArrayList indexes = AppState.getInstance(adapter.context).getSortedItems();
            // 53 entries is the cap. At that size a toast is shown and nothing is changed or
            // saved.
            if (indexes.size() >= 53) {
                ToastUtil.showDesktopFull(adapter.context);
                return;
            } else {
                category.withLevel(1);
                int lastOrder = 0;
                if (indexes.size() != 0) {
                    // A negative-type last entry is passed over and the one before it is used
                    // (0 when there is none).
                    lastOrder = ((Item) indexes.get(indexes.size() - 1)).getOrder();
                    if (((Item) indexes.get(indexes.size() - 1)).getType() < 0) {
                        lastOrder = indexes.size() > 1 ? ((Item) indexes.get(indexes.size() - 2)).getOrder() : 0;
                    }
                }
                // Example: the last entry has type -2 and the one before it has order 4 →
                // lastOrder 4, so the new item gets order 5.
                AppState.getInstance(adapter.context).getSortedItems().add(category.withOrder(lastOrder + 1));
                button.setImageResource(R.drawable.subscribeminor_selected);
                adapter.notifyDataSetChanged();
            }
        }
        //直接更新数据库
        CatalogDao dao = new CatalogDao(adapter.context);
        dao.updateOrder(AppState.getInstance(adapter.context).getSortedItems());
        dao.close();
    }
}
