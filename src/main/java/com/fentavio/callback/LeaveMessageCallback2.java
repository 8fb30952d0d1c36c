package com.fentavio.callback;

import android.content.Context;
import android.os.Bundle;

import com.a.a.a.f;
import com.fentavio.util.BroadcastUtil;

public class LeaveMessageCallback2 extends f{
	Context context;
	
	public LeaveMessageCallback2(Context context){
		this.context = context;
	}
	
	@Override
	public void a(Throwable tr, String content) {
		super.a(tr, content);
		BroadcastUtil.sendActionWithResult(context, "com.ibfen.action.leavemessage_return", false);
	}

	@Override
	public void d(String content) {
		super.d(content);
		boolean ret = "(true)".equals(content) ? true:false;
		Bundle data = new Bundle();
		data.putBoolean("ret", ret);
		BroadcastUtil.sendActionWithExtras(context,"com.ibfen.action.leavemessage_return",data);
	}
}
