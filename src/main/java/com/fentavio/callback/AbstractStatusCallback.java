/*
 * Response handler for calls whose reply only signals success or failure: it checks the "return"
 * flag and the presence of "data" and calls onReason, onData or onEmpty, without reading the
 * payload. Errors during that check go to onFailure(String), and transport failures go to
 * onException.
 */
package com.fentavio.callback;

import android.util.Log;

import org.json.JSONObject;

import com.fentavio.util.TextUtil;

/**
 * 状态性返回的callback
 * 
 */
public abstract class AbstractStatusCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	public abstract void onData();

	@Override
	public void onSuccess(int what, JSONObject json) {
		Log.e("test", "return==>" + json);
		super.onSuccess(what, json);
		try {
			if (!TextUtil.isNotEmpty(json)) {
				onEmpty();
			} else if (json.has("return") && !json.getBoolean("return")) {
				onReason(json.getString("reason"));
			} else if (json.has("data")) {
				// Only the presence of "data" matters; its value is never read, even if it is
				// empty.
				onData();
			}
		} catch (Exception e) {
			onFailure(e.getMessage());
		}

	}

	@Override
	public void onFailure(Throwable error, String data) {
		super.onFailure(error, data);
		onException(data);
	}

	/**
	 * 处理异常
	 */
	public abstract void onFailure(String exception);

	/**
	 * 存在没有任何返回的情况
	 */
	public abstract void onEmpty();

	/**
	 * 服务端返回失败，并告知失败原因
	 */
	public abstract void onReason(String reason);

	/**
	 * 网络出现异常
	 */
	public abstract void onException(String error);

}
