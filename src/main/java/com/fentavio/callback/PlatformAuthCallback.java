/*
 * Receives the sign-in response text for a third-party platform and extracts its access token and,
 * where present, the user id. It then passes a profile URL, a parameter set, "GET" and a follow-up
 * callback to com.c.a.a.a.a.a. The platform code given to the constructor decides how the text is
 * parsed: JSON for codes 0, 3 and 4, and "&"-separated key=value pairs for codes 1 and 2. It also
 * decides which URL and parameters are sent. Codes outside 0 to 4 do nothing, and a JSONException
 * is only printed, so no broadcast follows.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.fentavio.util.NetworkUtil;

/**
 * 第三方登录，取得开放平台用户ID回调
 * 
 */
public class PlatformAuthCallback implements com.a.a.a.h {

	Context context;
	/**
	 * Platform code in the numbering of the switch comment below; it is also passed on to the next
	 * callback.
	 */
	int platform;

	public PlatformAuthCallback(Context context, int platform) {
		this.context = context;
		this.platform = platform;
	}

	@Override
	public void a(String data) {
		try {
			String token = "";
			String userId = "";
			// 0:新浪微博 1:QQ 2:腾讯微博 3:网易微博 4:豆瓣
			switch (platform) {
			case 0:
				JSONObject object = new JSONObject(data);
				if (object.has("access_token")) {
					token = object.getString("access_token");
				}
				if (object.has("uid")) {
					userId = object.getString("uid");
				}
				com.c.a.a.c sinaParams = new com.c.a.a.c();
		
				sinaParams.a("access_token", token);
				sinaParams.a("uid", userId);
				com.c.a.a.a.a.a("https://api.weibo.com/2/users/show.json",
						sinaParams, "GET",
						new UserInfoCallback(context, platform));
				break;

			case 1:
				// The text is split on "&", and the value after "=" in the part containing
				// "access_token" is kept. For example, "access_token=abc&expires_in=100" gives
				// "abc".
				String[] array = data.split("&");
				for (int i = 0; i < array.length; i++) {
					if (array[i].contains("access_token")) {
						token = array[i].split("=")[1];
					}
				}

				com.c.a.a.c qqParams = new com.c.a.a.c();
		
				qqParams.a("access_token", token);
				com.c.a.a.a.a.a("https://graph.qq.com/oauth2.0/me", qqParams,
						"GET", new QqOpenIdCallback(context, token, platform));
				break;

			case 2:
				String[] array2 = data.split("&");
				for (int i = 0; i < array2.length; i++) {
					if (array2[i].contains("access_token")) {
						token = array2[i].split("=")[1];
					} else if (array2[i].contains("openid")) {
						userId = array2[i].split("=")[1];
					}
				}

				com.c.a.a.c qqTencentParams = new com.c.a.a.c();
		
				qqTencentParams.a("oauth_consumer_key",
						"YOUR_APP_KEY");
				qqTencentParams.a("access_token", token);
				qqTencentParams.a("openid", userId);
				// The Wi-Fi address returned by NetworkUtil is sent as clientip.
				qqTencentParams.a("clientip",
						NetworkUtil.getWifiIp(context));
				qqTencentParams.a("oauth_version", "2.a");
				qqTencentParams.a("scope", "all");
				qqTencentParams.a("format", "json");
				com.c.a.a.a.a.a("https://open.t.qq.com/api/user/info",
						qqTencentParams, "GET", new UserInfoCallback(context,
								platform, userId, token));
				break;

			case 3:
				JSONObject obj163 = new JSONObject(data);
				if (obj163.has("access_token")) {
					token = obj163.getString("access_token"); // token
				}
				if (obj163.has("uid")) {
					userId = obj163.getString("uid"); // user_id
				}
				com.c.a.a.c t163Params = new com.c.a.a.c();
		
				t163Params.a("access_token", token);
				t163Params.a("user_id", userId);
				com.c.a.a.a.a.a("https://api.t.163.com/users/show.json",
						t163Params, "GET",
						new UserInfoCallback(context, platform));
				break;

			case 4:
				JSONObject objtdouban = new JSONObject(data);
				String userName = "";
				if (objtdouban.has("access_token")) {
					token = objtdouban.getString("access_token");
				}
				if (objtdouban.has("douban_user_name")) {
					userName = objtdouban.getString("douban_user_name");
				}
				if (objtdouban.has("douban_user_id")) {
					userId = objtdouban.getString("douban_user_id");
				}
				Bundle doubanbundle = new Bundle();
				doubanbundle.putString("id", userId);
				doubanbundle.putString("name", userName);
				com.c.a.a.c doubanParams = new com.c.a.a.c();
		
				// The user id goes into the URL path, and the parameter set stays empty.
				com.c.a.a.a.a.a("https://api.douban.com/v2/user/" + userId,
						doubanParams, "GET", new UserInfoCallback(
								context, platform));
				break;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty body: calls here produce no broadcast.
	 */
	@Override
	public void b(String data) {

	}

}
