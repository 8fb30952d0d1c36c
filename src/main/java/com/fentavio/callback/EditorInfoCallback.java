/*
 * Reads an editor's profile from the "data" object of a successful reply and saves it through
 * EditorDao. The finally block always broadcasts "com.ibfen.action.geteditorinfo_return", so
 * listeners are told even when nothing was stored.
 */
package com.fentavio.callback;

import android.content.Context;

import org.json.JSONObject;

import com.fentavio.data.Editor;
import com.fentavio.database.EditorDao;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

/**
 * 编辑员资料回调
 * 
 */
public class EditorInfoCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	Context context;

	public EditorInfoCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		try {
			String id = "";
			String name = "";
			String address = "";
			String gender = "";
			String icon = "";
			String style = "";
			String introduction = "";
			// A missing "return" key counts as success. An empty reply, or one with return=false,
			// skips storage but still reaches the broadcast.
			if (TextUtil.isNotEmpty(json)
					&& (!json.has("return") || json.getBoolean("return"))) {
				if (json.has("data")) {
					// getJSONObject throws if "data" is not an object; the exception is only
					// printed and the broadcast still fires.
					JSONObject data = json.getJSONObject("data");

					if (data.has("user_name")) {
						name = data.getString("user_name");
					}
					if (data.has("style")) {
						style = data.getString("style");
					}

					if (data.has("address")) {
						address = data.getString("address");
					}

					if (data.has("gender")) {
						gender = data.getString("gender");
					}

					if (data.has("user_id")) {
						id = data.getString("user_id");
					}
					if (data.has("user_pic")) {
						icon = data.getString("user_pic");
					}
					if (data.has("introduction")) {
						introduction = data.getString("introduction");
					}

					// Fields absent from the reply are passed as empty strings.
					Editor editor = new Editor(id, name, address, gender,
							style, introduction, icon);

					EditorDao dao = new EditorDao(context);
					dao.insert(editor);
					dao.close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.geteditorinfo_return");
		}
	}
}
