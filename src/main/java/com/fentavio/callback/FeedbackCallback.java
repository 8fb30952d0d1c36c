/*
 * Reports the outcome of submitting feedback as a "com.ibfen.action.feedback.return" broadcast
 * with a boolean result. The result is true only from onData, which runs when the reply carries
 * "data" and is not refused. It is false for empty, refused, failed or unreachable requests.
 */
package com.fentavio.callback;

import android.content.Context;

import com.fentavio.util.BroadcastUtil;

/**
 * 返回用户反馈的回调
 * 
 */
public class FeedbackCallback extends AbstractStatusCallback {

	Context context;

	public FeedbackCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onData() {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.feedback.return", true);
	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.feedback.return", false);
	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.feedback.return", false);
	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.feedback.return", false);
	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendActionWithResult(context,
				"com.ibfen.action.feedback.return", false);
	}

}
