/*
 * Base response handler that turns a JSON reply into one hook. A reply whose "return" flag is
 * false goes to onReason with its "reason" text. An empty reply, or an empty or scalar "data",
 * goes to onEmpty, and an object or array "data" goes to onObject or onArray. Errors while reading
 * the reply go to onFailure(String), and transport failures reported by the HTTP library go to
 * onException. The same dispatch runs for the JSONObject and raw-string success paths, and a reply
 * with neither a false "return" nor a "data" key calls no hook at all.
 */
package com.fentavio.callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fentavio.log.Logger;
import com.fentavio.util.TextUtil;

/**
 * 数据结构可变的callback
 * 
 */
public abstract class AbstractDataCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	@Override
	public void onSuccess(int what, JSONObject json) {
		super.onSuccess(what, json);

		Logger.log("error=====>" + json);

		try {
			if (!TextUtil.isNotEmpty(json)) {
				onEmpty();
			} else if (json.has("return") && !json.getBoolean("return")) {
				onReason(json.getString("reason"));
			} else if (json.has("data")) {
				Object data = json.get("data");

				if (!TextUtil.isNotEmpty(data)) {
					/*
					 * 空的情况
					 */
					onEmpty();
				} else if (data instanceof JSONObject) {
					Logger.log("return=======>object");
					onObject((JSONObject) data);
				} else if (data instanceof JSONArray) {
					Logger.log("return=======>array");
					onArray((JSONArray) data);
				} else {
					onEmpty();
				}
			}
		} catch (Exception e) {
			// Catches JSONException from the getters and also any exception thrown inside a
			// subclass hook, so an error in onObject or onArray also ends up in onFailure.
			onFailure(e.getMessage());
		}

	}

	@Override
	public void onFailure(Throwable error, String data) {
		super.onFailure(error, data);

		// Only the response body text is forwarded to subclasses; the Throwable is not passed on.
		onException(data);
	}

	/**
	 * 正常返回
	 */
	public void onObject(JSONObject data) {

	}

	/**
	 * 正常返回，但是没有内容
	 */
	public abstract void onEmpty();

	/**
	 * 正常返回，但是内容是数组
	 */
	public void onArray(JSONArray array) {

	}

	/**
	 * 处理异常
	 */
	public abstract void onFailure(String exception);

	/**
	 * 服务端返回正常，但是操作失败
	 */
	public abstract void onReason(String reason);

	/**
	 * 网络出现异常
	 */
	public abstract void onException(String error);

	@Override
	public void onSuccess(String data) {
		Logger.log("error=====>" + data);

		super.onSuccess(data);
		try {
			if (!TextUtil.isNotEmpty(data)) {

				onEmpty();
			} else {
				// Text that is not a JSON object throws JSONException here, which is sent to
				// onFailure. Unlike the JSONObject path, only JSONException is caught, so other
				// exceptions from the hooks are not turned into onFailure.
				JSONObject json = new JSONObject(data);
				if (json.has("return") && !json.getBoolean("return")) {
					onReason(json.getString("reason"));
				} else if (json.has("data")) {
					Object object = json.get("data");
					if (!TextUtil.isNotEmpty(object)) {
						/*
						 * 空的情况
						 */
						onEmpty();
					} else if (object instanceof JSONObject) {
						/*
						 * 返回是JSONObject的情况
						 */
						onObject((JSONObject) object);
					} else if (object instanceof JSONArray) {
						/*
						 * 返回是JSONArray的情况
						 */
						onArray((JSONArray) object);
					} else {
						onEmpty();
					}
				}
			}

		} catch (JSONException e) {
			onFailure(e.getMessage());
			e.printStackTrace();
		}
	}

}
