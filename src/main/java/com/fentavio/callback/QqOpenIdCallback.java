/*
 * Handles an openid response: for type 1 it cuts out the JSON between the first "(" and the first
 * ")", and when that holds an "openid", passes the access token, app key and openid with "GET" to
 * a request whose reply goes to a UserInfoCallback built from the same context, type, openid and
 * token. Other types are ignored, and any error is only printed.
 */
package com.fentavio.callback;

import android.content.Context;

import com.a.a.a.h;

import org.json.JSONObject;

public class QqOpenIdCallback implements h {
	Context context;
	String accessToken;
	int type;
	public QqOpenIdCallback(Context context,String accessToken,int type) {
		this.context = context;
		this.accessToken = accessToken;
		this.type =type;
	}
	@Override
	public void a(String responseBody) {
		try{

			switch (type) {
			case 1:
				// the openid response is wrapped in parentheses
				String resp = responseBody.substring(responseBody.indexOf("(")+1,responseBody.indexOf(")"));
				JSONObject obj = new JSONObject(resp);
				if(obj.has("openid")){
					String openid = obj.getString("openid");
					com.c.a.a.c params = new com.c.a.a.c();
					params.a("access_token", accessToken);
					params.a("oauth_consumer_key", "YOUR_QQ_APP_ID");
					params.a("openid", openid);
					com.c.a.a.a.a.a("https://openmobile.qq.com/user/get_simple_userinfo",params, "GET", new UserInfoCallback(context,type,openid,accessToken));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void b(String content) {
		
	}
	
}
