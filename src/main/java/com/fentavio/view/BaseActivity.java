package com.fentavio.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.fentavio.util.BroadcastUtil;
import com.fentavio.util.UrlCache;

/**
 * Base of the app's screens: from onCreate to onDestroy it hands every answer broadcast of the
 * app to onActionReceived, and it reports the start state to the server.
 */
public class BaseActivity extends Activity {

	// Every action a screen answers.
	static final String[] ACTIONS = {
		"com.ibfen.action.initurl.return", "com.ibfen.action.initcatalog.return",
		"com.ibfen.action.alter.return", "com.ibfen.action.login.return",
		"com.fentavio.action.authlogin_return", "com.ibfen.action.register.return",
		"com.ibfen.action.checkmail_return", "com.ibfen.action.putluancher_return",
		"com.ibfen.action.getluancher_return", "com.ibfen.action.getsection.ruturn",
		"com.ibfen.action.getcloudtags_return", "com.ibfen.action.geteditorinfo_return",
		"com.ibfen.action.getleavemessage_return", "com.ibfen.action.leavemessage_return",
		"com.ibfen.action.feedback.return", "com.ibfen.action.reflash",
		"com.ibfen.action.closelauncher"
	};

	// Set when the start state could not be sent yet (no valid URLs); sent on initurl.return.
	protected boolean startPending;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onActionReceived(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listen();
	}

	/**
	 * Calls Activity.onCreate directly. A subclass uses either this or BaseActivity.onCreate,
	 * never both, or listen and sendStartState run twice.
	 */
	protected void createWithLayout(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		listen();
		setContentView(layout);
	}

	private void listen() {
		IntentFilter filter = new IntentFilter();
		for (String action : ACTIONS)
			filter.addAction(action);
		// The export flag exists from API 33. With it, broadcasts from other apps do not reach
		// this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(receiver, filter);
		// Runs on every screen creation, so each new screen reports "start" again once the URLs
		// are valid.
		sendStartState();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in listen. Both run once per instance.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Does nothing by default. Subclasses override it, and it runs on the main thread because the
	 * receiver is registered without a Handler.
	 */
	public void onActionReceived(Intent intent) {
	}

	protected void sendStartState() {
		if (UrlCache.getInstance(this).isCacheValid()) {
			Bundle bundle = new Bundle();
			bundle.putString("state", "start");
			BroadcastUtil.sendActionWithExtras(this, "com.ibfen.action.state", bundle);
		} else {
			startPending = true;
		}
	}
}
