/*
 * Turns a third-party profile reply into an id, name, icon and gender, and broadcasts them as
 * "com.ibfen.action.authorization" extras. Each platform code reads different keys. Platforms 0
 * and 1 map gender to "2" or "1", platforms 2 and 3 pass the server's value through, and platform
 * 4 keeps the default "1". Any exception during extraction sends a false
 * "com.fentavio.action.authlogin_return" instead.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentavio.util.BroadcastUtil;

public class UserInfoCallback implements com.a.a.a.h {

	Context context;
	int platform;
	/**
	 * Set only by the four-argument constructor; platforms 1 and 2 use it as the id, and callers
	 * of the two-argument constructor leave it null.
	 */
	String openId;

	/**
	 * Starts empty, so a profile without a picture key still broadcasts an empty icon.
	 */
	String icon = "";
	String accessToken;

	public UserInfoCallback(Context context, int platform) {
		this.context = context;
		this.platform = platform;
	}

	public UserInfoCallback(Context context, int platform, String openId,
			String accessToken) {
		this.context = context;
		this.platform = platform;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	@Override
	public void a(String data) {
		// If parsing fails json stays null; the first has() call then throws, the outer catch
		// takes it and the sign-in screen is told the login failed.
		JSONObject json = null;

		try {
			json = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			String id = "";
			String nick = "";
			String gender = "1";
			// 0:新浪微博 1:QQ 2:腾讯微博 3:网易微博 4:豆瓣
			switch (platform) {
			case 0:
				if (json.has("id")) {
					id = json.getString("id");
				}
				if (json.has("screen_name")) {
					nick = json.getString("screen_name");
				}
				if (json.has("avatar_large")) {
					icon = json.getString("avatar_large");
				}
				if (json.has("gender")) {
					// Only "f" maps to "2"; "m", "n" or any other value gives "1".
					gender = json.getString("gender").equals("f") ? "2" : "1";
				}
				break;
			case 1:
				id = openId;
				if (json.has("nickname")) {
					nick = json.getString("nickname");
				}
				if (json.has("figureurl")) {
					icon = json.getString("figureurl");
				}
				if (json.has("gender")) {
					// Only the exact text "女" maps to "2"; every other value gives "1".
					gender = json.getString("gender").equals("女") ? "2" : "1";
				}
				break;
			case 2:
				id = openId;
				// Platform 2 nests the profile under "data"; without that key, only the id from
				// openId and the defaults are sent.
				if (json.has("data")) {
					JSONObject dataObj = json.getJSONObject("data");
					if (dataObj.has("nick")) {
						nick = dataObj.getString("nick");
					}
					if (dataObj.has("head")) {
						icon = dataObj.getString("head") + "/50";
					}
					if (dataObj.has("sex")) {
						gender = dataObj.getString("sex");
					}
				}
				break;
			case 3:
				if (json.has("id")) {
					id = json.getString("id");
				}
				if (json.has("name")) {
					nick = json.getString("name");
				}
				if (json.has("profile_image_url")) {
					icon = json.getString("profile_image_url");
				}
				if (json.has("gender")) {
					gender = json.getString("gender");
				}
				break;
			case 4:
				if (json.has("uid")) {
					id = json.getString("uid");
				}
				if (json.has("name")) {
					nick = json.getString("name");
				}
				if (json.has("avatar")) {
					icon = json.getString("avatar");
				}
				break;

			}
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putString("name", nick);
			bundle.putString("icon", icon);
			bundle.putString("gender", gender);
			// This is reached for every code, including unknown ones. A code outside 0 to 4 sends
			// an empty id and name, the current icon and gender "1".
			BroadcastUtil.sendActionWithExtras(context,
					"com.ibfen.action.authorization", bundle);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are reported on the authlogin_return action with false, the same action
			// AuthLoginCallback uses, not on the authorization action.
			BroadcastUtil.sendActionWithResult(context,
					"com.fentavio.action.authlogin_return", false);
		}

	}

	/**
	 * Empty body: nothing is broadcast from this path.
	 */
	@Override
	public void b(String data) {

	}

}
