/*
 * Parses messages from the "data" array of a successful reply into LeaveMessage objects and
 * appends them to the given MessageAdapter. The finally block broadcasts
 * "com.ibfen.action.getleavemessage_return", so the caller is notified whatever happened.
 */
package com.fentavio.callback;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fentavio.adapter.MessageAdapter;
import com.fentavio.data.LeaveMessage;
import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.TextUtil;

/**
 * 留言带回调
 * 
 */
public class LeaveMessageCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	Context context;
	MessageAdapter adapter;

	public LeaveMessageCallback(Context context, MessageAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(JSONObject json) {

		super.onSuccess(json);
		try {
			if (TextUtil.isNotEmpty(json)
					&& (!json.has("return") || json.getBoolean("return"))) {
				if (json.has("data")) {
					// getJSONArray throws if "data" is not an array; the exception is printed,
					// nothing is added and the broadcast still fires.
					JSONArray result = json.getJSONArray("data");
					ArrayList<LeaveMessage> messages = new ArrayList<LeaveMessage>();
					for (int i = 0; i < result.length(); i++) {
						JSONObject obj = result.getJSONObject(i);
						// When a key is missing, gender defaults to "1" and the other fields
						// default to empty text.
						String gender = "1";
						String sender = "";
						String text = "";
						String time = "";
						String icon = "";
						if (obj.has("gender")) {
							gender = obj.getString("gender");
						}
						if (obj.has("user_name")) {
							sender = obj.getString("user_name");
						}
						if (obj.has("comment_str")) {
							text = obj.getString("comment_str");
						}
						if (obj.has("updatetime")) {
							time = obj.getString("updatetime");
						}
						if (obj.has("user_pic")) {
							icon = obj.getString("user_pic");
						}
						LeaveMessage item = new LeaveMessage(sender, text, time, icon,
								gender);
						messages.add(item);
					}
					// Messages are added in one batch only after the whole array has parsed, so
					// one bad entry drops the entire list.
					adapter.addItems(messages);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BroadcastUtil.sendAction(context,
					"com.ibfen.action.getleavemessage_return");
		}
	}
}
