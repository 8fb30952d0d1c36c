/*
 * Converts a register response into a register return broadcast: the four user fields, each ""
 * when absent, are sent with "ret" true, while the empty, failure, reason and exception callbacks,
 * and any parsing error, send a false result.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.fentavio.util.BroadcastUtil;

import org.json.JSONObject;

public class RegisterCallback extends AbstractDataCallback {
	Context context;
	public RegisterCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.register.return",false);
	}

	@Override
	public void onFailure(String failure) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.register.return",false);
	}

	@Override
	public void onObject(JSONObject response) {
		super.onObject(response);
		try{
			Log.e("test", "======>"+response);
			// Unlike LoginCallback, an empty user_id is not checked, so {} still broadcasts "ret"
			// true with four empty strings.
			String user_id = response.has("user_id")?response.getString("user_id"):"";
			String user_name = response.has("user_name")?response.getString("user_name"):"";
			// The response's "user_pic" is sent under the bundle key "user_icon".
			String user_icon = response.has("user_pic")?response.getString("user_pic"):"";
			String user_gender = response.has("gender")?response.getString("gender"):"";
			
			Bundle data = new Bundle();
			data.putBoolean("ret", true);
			data.putString("user_id", user_id);
			data.putString("user_name", user_name);
			data.putString("user_icon", user_icon);
			data.putString("user_gender", user_gender);
			
			BroadcastUtil.sendActionWithExtras(context,"com.ibfen.action.register.return", data);

		}catch(Exception e){
			// A parsing error reports through onFailure, which sends false on the same action.
			onFailure(e.getMessage());
		}
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.register.return",false);
	}

	@Override
	public void onException(String exception) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.register.return",false);
	}

}
