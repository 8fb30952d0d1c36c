/*
 * Broadcasts "com.ibfen.action.checkmail_return" with no result for empty, refused, failed and
 * unreachable e-mail checks. Because onData is empty, a reply that carries "data" sends no
 * broadcast.
 */
package com.fentavio.callback;

import android.content.Context;

import com.fentavio.util.BroadcastUtil;

/**
 * 邮箱检查回调
 * 
 */
public class CheckMailCallback extends AbstractStatusCallback {

	Context context;

	public CheckMailCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onData() {

	}

	@Override
	public void onFailure(String data) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.checkmail_return");

	}

	@Override
	public void onEmpty() {
		BroadcastUtil.sendAction(context, "com.ibfen.action.checkmail_return");

	}

	@Override
	public void onReason(String reason) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.checkmail_return");
	}

	@Override
	public void onException(String error) {
		BroadcastUtil.sendAction(context, "com.ibfen.action.checkmail_return");

	}

}
