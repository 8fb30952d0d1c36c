/*
 * Parses a server array of leaves into BookMessage rows, saves them in the current section's leaf
 * table through LeafDao, then broadcasts getsection.ruturn. The empty, failure, reason and
 * exception callbacks send that same action, so a listener learns only that the request ended, not
 * whether it succeeded. A parsing or saving exception is routed through onFailure.
 */
package com.fentavio.callback;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentavio.data.AppState;
import com.fentavio.data.BookMessage;
import com.fentavio.database.LeafDao;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

public class LeafListener extends AbstractDataCallback {
	
	/**
	 * Used both to open LeafDao and to send the broadcasts.
	 */
	Context context;
	
	public LeafListener(Context context){
		this.context = context;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
	}
	
	@Override
	public void onFailure(String error) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
	}
	
	@Override
	public void onArray(JSONArray jArray) {
		super.onArray(jArray);
		try {
			String leafType = "";
			String leafId = "";
			int serialNumber = 0;
			String content = "";
			int temp_num = -1;
			
			JSONObject jo = null;
			List<BookMessage> leaves = new ArrayList<BookMessage>();
			for (int i=0; i<jArray.length(); i++) {
				jo = jArray.getJSONObject(i);
				if (!TextUtil.isNotEmpty(jo)) continue;
			
				// Reset per entry so a missing key never inherits the previous entry's value.
				leafId = "";
				leafType = "";
				content = "";
				temp_num = -1;
				
				if (jo.has("leaf_id"))
					leafId = jo.getString("leaf_id");
				if (jo.has("leaf_type"))
					leafType = jo.getString("leaf_type");
				serialNumber = jo.has("serial") ? jo.getInt("serial") : 0;
				// A "suite" leaf stores its hotspot array as JSON text in content and keeps
				// temp_num at -1; any other type takes its own content and temp_num, defaulting to
				// "" and -1, while serial defaults to 0 for every type.
				if (!"suite".equals(leafType)) {
					if (jo.has("content"))
						content = jo.getString("content");
					if (jo.has("temp_num"))
						temp_num = jo.getInt("temp_num");
				} else {
					if (jo.has("hotspot")){
						JSONArray jArray2 = jo.getJSONArray("hotspot");
						if (TextUtil.isNotEmpty(jArray2))
							content = jArray2.toString();
					}
				}
				leaves.add(new BookMessage(leafId, leafType, serialNumber, content,temp_num));
			}
			
			LeafDao dao = new LeafDao(context);
			// One table per section, e.g. sectionId "12" gives "leaf_12".
			String tableName = "leaf_" + AppState.sectionId;
			dao.saveLeaves(leaves, tableName);
			dao.close();
			BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
		} catch (Exception e) {
			onFailure(e.getMessage());
		}
	}
	
	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
	}
	
	@Override
	public void onException(String error) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.getsection.ruturn");
	}
}
