/*
 * Parses a catalog response into category rows, catalog items and category-to-item mappings, saves
 * each through its DAO, then broadcasts the catalog and category init return actions. The "major"
 * array becomes categories, and the "minor" object, read only when "major" is present, maps each
 * parent category id to its item entries. Items of type 1 also go into the shared AppState sorted
 * list, whose order CatalogDao writes before AppState is reset. The empty, failure, reason and
 * exception callbacks, and any error thrown while parsing, send the same two broadcasts.
 */
package com.fentavio.callback;

import android.content.Context;
import android.util.Log;

import com.fentavio.data.AppState;
import com.fentavio.data.Category;
import com.fentavio.data.CategoryMap;
import com.fentavio.data.Item;
import com.fentavio.database.CatalogDao;
import com.fentavio.database.CategoryDao;
import com.fentavio.database.CategoryMapDao;
import com.fentavio.log.Logger;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogCallback extends AbstractDataCallback {
	/**
	 * Int values from the "serial" object, keyed by name; it is replaced only when a response has
	 * a non-empty "serial", so otherwise it keeps its earlier content, or null at first.
	 */
	HashMap serialMap;
	Context context;
	
	public CatalogCallback(Context context){
		this.context = context;
	}
	
	
	@Override
	public void onEmpty() {
		// Both init actions go out even with no data, so receivers of either action get a reply on
		// every path, not only on success.
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
		BroadcastUtil.sendAction(context,
				"com.ibfen.action.initcategory.return");
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
		BroadcastUtil.sendAction(context,
				"com.ibfen.action.initcategory.return");
	}

	@Override
	public void onObject(JSONObject response) {	
		Log.e("tag", "response==>"+response);
		
		
		super.onObject(response);
		try {
			// serial对应栏目名称，不考虑
			if (response.has("serial")) {
				JSONObject serials = response.getJSONObject("serial");
				if (TextUtil.isNotEmpty(serials)) {
					Iterator it = serials.keys();
					serialMap = new HashMap();
					while (it.hasNext()) {
						String key = it.next().toString();
						int value = serials.getInt(key);
						serialMap.put(key, value);
					}
				}
			}

			// 大栏目json对象列表构造
			if (response.has("major")) {
				JSONArray majors = response.getJSONArray("major");
				Logger.log("major=====>" + majors);
				if (TextUtil.isNotEmpty(majors)) {
					List<Category> categories = new ArrayList<Category>();
					for (int i = 0; i < majors.length(); i++) {
						// Each major entry must be an object with type, id, name and memo; a
						// missing field throws, jumps to onFailure and no categories are saved.
						JSONObject row = (JSONObject) majors.get(i);
						int catalog_type = row.getInt("type");
						int catalog_id = row.getInt("id");
						String catalog_name = row.getString("name");
						String catalog_memo = row.getString("memo");
						// The array position becomes the category order, so the third major entry
						// is saved with 2.
						categories.add(new Category(catalog_id, catalog_type,
								catalog_name, catalog_memo, i));
					}
					CategoryDao dao = new CategoryDao(context);
					dao.saveAll(categories);
					dao.close();
				}

				// 小栏目json对象列表构造
				if (response.has("minor")) {
					AppState state = AppState.getInstance(context);
					JSONObject minors = response.getJSONObject("minor");
					Logger.log("minor=====>" + minors);
					Logger.log("minor==>" + minors);
					if (TextUtil.isNotEmpty(minors)) {
						ArrayList<CategoryMap> mapList = new ArrayList<CategoryMap>();
						// The set collapses items that Item's equals and hashCode treat as equal,
						// while mapList keeps every pairing.
						HashSet<Item> itemSet = new HashSet<Item>();
						Iterator<String> it = minors.keys();
						while (it.hasNext()) {
							// Keys are parent category ids that Integer.parseInt reads below; a
							// non-numeric key throws and aborts the rest of the save.
							String key = it.next().toString();
							JSONArray array = minors.getJSONArray(key);
							if (TextUtil.isNotEmpty(array)) {

								for (int i = 0; i < array.length(); i++) {
									int item_eid = 0;
									String item_name = "";
									int item_type = 0;
									String item_memo = "";
									String item_expert_uid = "no";

									JSONObject json = array.getJSONObject(i);
									if (TextUtil.isNotEmpty(json)) {
										// 解析出item_eid、item_type、item_name
										if (json.has("name")) {
											item_name = json.getString("name");
										}
										if (json.has("type")) {
											item_type = json.getInt("type");
											// type 2 is stored as 0
											if (item_type == 2) {
												item_type = 0;
											}
										}
										if (json.has("minor_id")) {
											item_eid = json.getInt("minor_id");
										}
										if (json.has("memo")) {
											item_memo = json.getString("memo");
										}
										
										if(json.has("expert_uid")){
											item_expert_uid = json.getString("expert_uid");
											if((item_expert_uid.equals(""))||(item_expert_uid==null)||(item_expert_uid.equals("null"))){
												item_expert_uid = "no";
											}
										}

										// 数据持久化
										mapList.add(new CategoryMap(Integer
												.parseInt(key), item_eid));
										
										Item item = new Item(item_eid,
												item_name, item_type, 0,
												item_memo,item_expert_uid);
										itemSet.add(item);
										// Checked after the remap above, so only entries whose
										// type is exactly 1 join the shared sorted list; entries
										// sent as type 2 never do.
										if (item_type == 1) {
											state.getSortedItems().add(
													item.withLevel(1));
										}
										
									}
								}
							}
						}

						// 小栏目持久化
						CatalogDao catalogDao = new CatalogDao(context);
						catalogDao.saveAll(itemSet);
						
						// The order is written from the shared list before AppState.reset() runs,
						// so the type 1 items added above are included.
						catalogDao.updateOrder(AppState.getInstance(context)
								.getSortedItems());
						catalogDao.close();

						// 重制入口
						AppState.reset();

						// 升类映射表持久化
						CategoryMapDao categoryMapDao = new CategoryMapDao(
								context);
						categoryMapDao.saveMappings(mapList);
						categoryMapDao.close();
					}
				}
			}

			// Reached only after every DAO write succeeded; on an exception onFailure sends the
			// same actions, possibly after some tables were already saved.
			BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.initcategory.return");

		} catch (Exception e) {
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
		BroadcastUtil.sendAction(context,
				"com.ibfen.action.initcategory.return");
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initcatalog.return");
		BroadcastUtil.sendAction(context,
				"com.ibfen.action.initcategory.return");
	}

}
