/*
 * Turns a login response object into a login return broadcast. Each field defaults to an empty
 * string when absent, and the bundle is filled only when user_id is non-empty; otherwise an empty
 * bundle is sent with no "ret" key. The empty, failure, reason and exception callbacks, and any
 * parsing error, send a false result instead.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import com.fentavio.util.BroadcastUtil;

import org.json.JSONObject;

public class LoginCallback extends AbstractDataCallback {
	Context context;
	int type;
	public LoginCallback(Context context,int type) {
		this.context = context;
		this.type =type;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.login.return",false);
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.login.return",false);
	}

	@Override
	public void onObject(JSONObject response) {
		super.onObject(response);
		try{
			String user_id = "";
			String user_name = "";
			String user_icon = "";
			String user_gender = "";
			Bundle data = new Bundle();
			if(response.has("user_id")){
				user_id = response.getString("user_id");
			}
			if(response.has("user_name")){
				user_name = response.getString("user_name");
			}
			if(response.has("user_pic")){
				// The response's "user_pic" is carried under the bundle key "user_icon".
				user_icon = response.getString("user_pic");
			}
			if(response.has("gender")){
				user_gender = response.getString("gender");
			}
			// "hasdata" and "ret" exist only here, so {"user_id":""} broadcasts a bundle with
			// neither key.
			if(user_id!=null&&!user_id.equals("")){
				data.putBoolean("hasdata", true);
				data.putBoolean("ret", true);
				data.putString("user_id", user_id);
				data.putString("user_name", user_name);
				data.putString("user_icon", user_icon);
				data.putString("user_gender", user_gender);
				// Both are fixed at 0 here, whatever type the callback was built with.
				data.putInt("logintype", 0);
				data.putInt("what", 0);
			}
			BroadcastUtil.sendActionWithExtras(context,"com.ibfen.action.login.return", data);
			
		}catch(Exception e){
			// A parsing error reports through onFailure, which sends false on the same action.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.login.return",false);
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.login.return",false);
	}

}
