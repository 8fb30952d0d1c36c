/*
 * Handles the app's reply to a third-party sign-in and reports the outcome as a
 * "com.fentavio.action.authlogin_return" broadcast. A reply object with a non-empty "user_id"
 * produces an extras bundle with the user fields. Empty, refused and failed replies, and objects
 * without an id, all produce a plain false result instead.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import com.fentavio.util.BroadcastUtil;

/**
 * 第三方账号登录回调
 * 
 */
public class AuthLoginCallback extends AbstractDataCallback {

	Context context;
	/**
	 * Avatar URL passed in from the third-party profile; it is replaced when the server supplies
	 * its own picture that is not "default".
	 */
	String userIcon;

	public AuthLoginCallback(Context context, String userIcon) {
		this.context = context;
		this.userIcon = userIcon;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendActionWithResult(context,
				"com.fentavio.action.authlogin_return", false);

	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendActionWithResult(context,
				"com.fentavio.action.authlogin_return", false);
	}

	@Override
	public void onObject(JSONObject json) {
		try {
			String id = "";
			String nick = "";
			if (json.has("user_id")) {
				id = json.getString("user_id");
			}
			if (json.has("user_name")) {
				nick = json.getString("user_name");
			}
			boolean hasData = false;
			if (json.has("firstLogin")) {
				// hasData is the inverse of firstLogin. A firstLogin of "true" gives false, and
				// any other text, e.g. "false" or "1", gives true, because parseBoolean accepts
				// only "true" (ignoring case).
				hasData = !Boolean
						.parseBoolean(json.getString("firstLogin"));
			}

			String gender = "1";
			if (json.has("gender")) {
				gender = json.getString("gender");
			}
			if (json.has("user_pic")) {
				String icon = json.getString("user_pic");
				// 如果是默认头像，则取得第三方用户头像url
				if (!icon.equals("default")) {
					userIcon = icon;
				}
			}

			if (id != null && !id.equals("")) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasdata", hasData);
				bundle.putBoolean("ret", true);
				bundle.putString("user_id", id);
				bundle.putString("user_name", nick);
				bundle.putString("user_icon", userIcon);
				// logintype is 1 here, while ProfileUpdateCallback sends 0 under the same bundle
				// keys.
				bundle.putInt("logintype", 1);
				bundle.putString("user_gender", gender);
				BroadcastUtil.sendActionWithExtras(context,
						"com.fentavio.action.authlogin_return", bundle);
			} else {
				BroadcastUtil.sendActionWithResult(context,
						"com.fentavio.action.authlogin_return", false);
			}

		} catch (Exception e) {
			// A non-string value error or an exception from the broadcast helper ends here, and
			// onFailure sends a false result.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendActionWithResult(context,
				"com.fentavio.action.authlogin_return", false);
	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendActionWithResult(context,
				"com.fentavio.action.authlogin_return", false);
	}

}
