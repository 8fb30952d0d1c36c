/*
 * Copies server configuration from a JSON object into a string map, renaming many keys on the way,
 * writes the map through FileUtil under "data" and "Url", and broadcasts the init-url return
 * action. Every key is optional: an absent one leaves no entry, and getString gives numbers and
 * booleans in string form. Failure paths send the same action without writing, so readers of the
 * stored map then find whatever was last written.
 */
package com.fentavio.callback;

import android.content.Context;

import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.FileUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UrlConfigCallback extends AbstractDataCallback {
	/**
	 * Null until the first response; each response gets a fresh map, so keys from an earlier
	 * response never carry over.
	 */
	HashMap urlParams = null;
	Context context;

	public UrlConfigCallback(Context context){
		this.context = context;
	}
	
	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");
	}
	
	@Override
	public void onObject(JSONObject response) {
		urlParams = new HashMap();
		try {
			if (response.has("album_url")) {
				// Stored under a different name: "album_url" is read later as "journal_path".
				urlParams.put("journal_path", response.getString("album_url"));
			}
			if (response.has("status")) {
				urlParams.put("status", response.getString("status"));
			}
			if (response.has("latest_version")) {
				urlParams.put("latest_version",
						response.getString("latest_version"));
			}
			if (response.has("alert_flag")) {
				urlParams.put("alert_flag", response.getString("alert_flag"));
			}
			if (response.has("data_host")) {
				urlParams.put("data_host", response.getString("data_host"));
			}
			if (response.has("leaf_src")) {
				urlParams.put("leaf_src", response.getString("leaf_src"));
			}
			if (response.has("alert_msg")) {
				urlParams.put("alert_msg", response.getString("alert_msg"));
			}
			if (response.has("version")) {
				urlParams.put("version", response.getString("version"));
			}
			if (response.has("click_url")) {
				urlParams.put("click_url", response.getString("click_url"));
			}
			if (response.has("user_login_url")) {
				// The "user_" prefix is dropped here and in the validate, register and update
				// URLs, which become "email_check", "register_url" and "alter_userinfo_url".
				urlParams.put("login_url",
						response.getString("user_login_url"));
			}
			if (response.has("user_validate_url")) {
				urlParams.put("email_check",
						response.getString("user_validate_url"));
			}
			if (response.has("device")) {
				urlParams.put("device", response.getString("device"));
			}
			if (response.has("alert_url")) {
				urlParams.put("alert_url", response.getString("alert_url"));
			}
			if (response.has("user_register_url")) {
				urlParams.put("register_url",
						response.getString("user_register_url"));
			}
			if (response.has("luancher_icon_src")) {
				urlParams.put("luancher_src",
						response.getString("luancher_icon_src"));
			}
			if (response.has("init_url")) {
				urlParams.put("init_url", response.getString("init_url"));
			}
			if (response.has("category_url")) {
				urlParams.put("category_url",
						response.getString("category_url"));
			}
			if (response.has("auth")) {
				urlParams.put("auth", response.getString("auth"));
			}
			if (response.has("sina_enable")) {
				urlParams.put("sina_enable",
						response.getString("sina_enable"));
			}
			if (response.has("douban_enable")) {
				urlParams.put("douban_enable",
						response.getString("douban_enable"));
			}
			if (response.has("163_enable")) {
				urlParams.put("163_enable", response.getString("163_enable"));
			}
			if (response.has("qq_enable")) {
				urlParams.put("qq_enable", response.getString("qq_enable"));
			}
			if (response.has("qqweibo_enable")) {
				urlParams.put("qqweibo_enable",
						response.getString("qqweibo_enable"));
			}
			if (response.has("launcher_url")) {
				urlParams.put("launcher_url",
						response.getString("launcher_url"));
			}
			if (response.has("install_url")) {
				urlParams.put("install_url",
						response.getString("install_url"));
			}
			if (response.has("thirdparty_bind_url")) {
				urlParams.put("thirdparty_login_url",
						response.getString("thirdparty_bind_url"));
			}
			if (response.has("feedback_url")) {
				urlParams.put("feedback_url",
						response.getString("feedback_url"));
			}
			if (response.has("state_url")) {
				urlParams.put("state_url", response.getString("state_url"));
			}
			if (response.has("user_update_url")) {
				urlParams.put("alter_userinfo_url",
						response.getString("user_update_url"));
			}
			if (response.has("tag_cloud_url")) {
				urlParams.put("cloudtags_url",
						response.getString("tag_cloud_url"));
			}
			if (response.has("comment_url")) {
				// "comment_url" is stored twice, under "leavemessage_url" here and
				// "get_message_url" below, with the same value.
				urlParams.put("leavemessage_url",
						response.getString("comment_url"));
			}
			if (response.has("publisher_url")) {
				urlParams.put("editorinfo_url",					// 若没有get_expert_url字段，则用此键值
						response.getString("publisher_url"));
			}
			if (response.has("get_expert_url")) {
				// Runs after the publisher_url check, so when both keys are present the expert URL
				// wins: "A" from publisher_url and "B" from get_expert_url leave "B".
				urlParams.put("editorinfo_url",
						response.getString("get_expert_url"));
			}
			if (response.has("comment_url")) {
				urlParams.put("get_message_url",
						response.getString("comment_url"));
			}
			if (response.has("image_src")) {
				urlParams.put("image_src_url",
						response.getString("image_src"));
			}
			if (response.has("major_icon_src")) {
				urlParams.put("major_src",
						response.getString("major_icon_src"));
			}
			if (response.has("clear_flag")) {
				urlParams.put("clear_flag",
						response.getString("clear_flag"));
			}
			if (response.has("guide_src")) {
				urlParams.put("guide_src",
						response.getString("guide_src"));
			}
			if (response.has("leaf_url")) {
				urlParams.put("leaf_url",
						response.getString("leaf_url"));				
			}
			
			if (response.has("preload_url")) {			// 加载图url
				urlParams.put("preloadurl",
						response.getString("preload_url"));				
			}
			
			
			

			// 持久化对象
			FileUtil.writeObject(context, "data", "Url", urlParams);
			
			//发送广播
			BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");

		} catch (Exception e) {
			// onFailure sends the same action, so the stored map keeps its earlier content.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.initurl.return");
	}

}
