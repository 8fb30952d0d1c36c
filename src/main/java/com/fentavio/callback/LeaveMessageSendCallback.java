/*
 * Reports a message send on the leave-message return action: an HTTP failure sends a false result,
 * and a success sends a bundle whose "ret" depends on the body.
 */
package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentavio.util.BroadcastUtil;

public class LeaveMessageSendCallback extends AsyncHttpResponseHandler{
	Context context;
	
	public LeaveMessageSendCallback(Context context){
		this.context = context;
	}
	
	@Override
	public void onFailure(Throwable tr, String content) {
		super.onFailure(tr, content);
		BroadcastUtil.sendActionWithResult(context, "com.ibfen.action.leavemessage_return", false);
	}

	@Override
	public void onSuccess(String content) {
		super.onSuccess(content);
		// Only an exact match counts: "(true)" gives true, while "true" or "(true) " gives false.
		boolean ret = "(true)".equals(content) ? true:false;
		Bundle data = new Bundle();
		data.putBoolean("ret", ret);
		BroadcastUtil.sendActionWithExtras(context,"com.ibfen.action.leavemessage_return",data);
	}
}
