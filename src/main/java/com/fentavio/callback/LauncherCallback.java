/*
 * Rebuilds the shared AppState sorted item list from a launcher array, sorts it with
 * ItemComparator, writes that order through CatalogDao and broadcasts the launcher return action.
 * Every outcome, errors included, ends with that same broadcast.
 */
package com.fentavio.callback;

import android.content.Context;

import com.fentavio.data.AppState;
import com.fentavio.data.Item;
import com.fentavio.data.ItemComparator;
import com.fentavio.database.CatalogDao;
import com.fentavio.util.BroadcastUtil;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherCallback extends AbstractDataCallback {
	Context context;
	
	public LauncherCallback(Context context){
		this.context = context;
	}
	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getluancher_return");
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getluancher_return");
	}

	@Override
	public void onArray(JSONArray response) {
		super.onArray(response);
		try {
			// The guide entry has id, type and serial -1; contains() relies on Item equality, and
			// when it matches, the guide entry is the only one kept through the clear.
			Item first_item = new Item(-1, "使用指引", -1, -1, "使用指引", "no");
			if (AppState.getInstance(context).getSortedItems()
					.contains(first_item)) {
				AppState.getInstance(context).getSortedItems().clear();
				AppState.getInstance(context).getSortedItems().add(first_item);
			} else {
				AppState.getInstance(context).getSortedItems().clear();
			}

			// Each element needs id, name, serial, type, memo and expert_uid; a missing one throws
			// into onFailure after the list was cleared, leaving it partly rebuilt.
			for (int i = 0; i < response.length(); i++) {
				JSONObject obj = response.getJSONObject(i);
				int eid = obj.getInt("id");
				String name = obj.getString("name");
				int serial = obj.getInt("serial");
				int type = obj.getInt("type");
				String memo = obj.getString("memo");
				String expert_uid = obj.getString("expert_uid");
				// Only an empty string becomes "no" here; a literal "null" is kept as given.
				if("".equals(expert_uid)){
					expert_uid = "no";
				}
				// The array index i goes into the item along with serial, so ItemComparator can
				// order on the server's values.
				AppState.getInstance(context)
						.getSortedItems()
						.add(new Item(eid, name, type, serial, 0, 1, i, memo,expert_uid));
			}

			// 重新排序
			Collections.sort(
					AppState.getInstance(context).getSortedItems(),
					new ItemComparator());

			// 到数据库
			CatalogDao catalogDao = new CatalogDao(context);
			// Sorting happens first, so the stored order matches the comparator rather than the
			// response order.
			catalogDao.updateOrder(AppState.getInstance(context)
					.getSortedItems());
			catalogDao.close();
			
			BroadcastUtil.sendAction(context, "com.ibfen.action.getluancher_return");
		} catch (Exception e) {
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getluancher_return");
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getluancher_return");
	}
}
