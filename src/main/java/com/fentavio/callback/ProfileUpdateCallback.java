/*
 * Handles the reply to a profile change and reports it as a "com.ibfen.action.alter.return"
 * broadcast. An object reply produces an extras bundle, while empty, refused and failed replies
 * produce a plain false result.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.fentavio.util.BroadcastUtil;

/**
 * 用户资料更改回调
 * 
 */
public class ProfileUpdateCallback extends AbstractDataCallback {

	Context context;

	public ProfileUpdateCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.alter.return", false);
	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.alter.return", false);
	}

	@Override
	public void onObject(JSONObject json) {
		
		Bundle bundle = new Bundle();
		try {
			String id = "";
			String nick = "";
			String icon = "";
			String gender = "";
			if (json.has("user_id")) {
				id = json.getString("user_id");
			}
			if (json.has("user_name")) {
				// The name is URL-decoded, so "a%20b" or "a+b" becomes "a b". This one-argument
				// decode uses the platform default charset.
				nick = URLDecoder.decode(json.getString("user_name"));
			}
			if (json.has("user_pic")) {
				icon = json.getString("user_pic");
			}
			if (json.has("gender")) {
				gender = json.getString("gender");
			}
			// Without a user id the bundle stays empty but is still broadcast, so receivers see
			// none of these keys rather than a false result.
			if (id != null && !id.equals("")) {
				bundle.putBoolean("hasdata", true);
				bundle.putBoolean("ret", true);
				bundle.putString("user_id", id);
				bundle.putString("user_name", nick);
				bundle.putString("user_icon", icon);
				bundle.putString("user_gender", gender);
				// logintype is 0 here, where AuthLoginCallback sends 1 under the same keys.
				bundle.putInt("logintype", 0);
				
				bundle.putInt("what", 0);
			}
			BroadcastUtil.sendActionWithExtras(context,
					"com.ibfen.action.alter.return", bundle);

		} catch (Exception e) {
			// A bad %-escape in the name makes URLDecoder throw and ends here, and onFailure sends
			// a false result instead of the bundle.
			onFailure(e.getMessage());
		}

	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.alter.return", false);
	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.alter.return", false);
	}

}
