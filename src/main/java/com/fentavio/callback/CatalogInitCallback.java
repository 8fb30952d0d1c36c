/*
 * Turns the array returned for the catalog into Item records, stores them through CatalogDao and
 * broadcasts "com.ibfen.action.initcatalog.return". Empty, refused and failed replies send the
 * same broadcast without writing anything. The broadcast carries no result, so listeners only
 * learn that the call finished.
 */
package com.fentavio.callback;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.util.BroadcastUtil;

/**
 * 初始化目录回调
 * 
 */
public class CatalogInitCallback extends AbstractDataCallback {

	Context context;

	public CatalogInitCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");

	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");

	}

	@Override
	public void onArray(JSONArray array) {
		try {
			ArrayList<Item> items = new ArrayList<Item>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject cata = array.getJSONObject(i);
				int id = cata.getInt("id");
				String name = cata.getString("name");
				// The "serial" field is used as the parent id.
				int parentId = cata.getInt("serial");
				int type = cata.getInt("type");
				String uid = "";
				if (cata.has("expert_uid")) {
					uid = cata.getString("expert_uid");
				}
				// A missing or empty "expert_uid" is stored as "no" rather than as an empty
				// string.
				if (uid.equals("")) {
					uid = "no";
				}
				String memo = cata.getString("memo");

				// Any non-zero type gives level 1, and type 0 gives level 0; for example, type -3
				// gives 1 and type 0 gives 0.
				int level = type > 0 ? 1 : (type < 0 ? 1 : 0);
				Item item = new Item(id, name, type, parentId, 0, level, i, memo,uid);
				items.add(item);

				CatalogDao catalogDao = new CatalogDao(context);

				catalogDao.replaceAll(items);
				catalogDao.close();

				BroadcastUtil.sendAction(context,
						"com.ibfen.action.initcatalog.return");
			}

		} catch (Exception e) {
			// A missing required field (id, name, serial, type or memo) throws and routes here,
			// and onFailure sends the same finish broadcast.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");

	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
	}

}
