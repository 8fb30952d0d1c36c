/*
 * Runs PageCurl animation frames: scheduleStep keeps at most one pending message, and handling it
 * calls stepAnimation on the owner.
 */
package com.fentavio.view.book.component;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
	
	final PageCurl owner;
	
	AnimationHandler(PageCurl pagecurl) {
		owner = pagecurl;
	}
	
	public void scheduleStep( long delay ) {
		removeMessages(0);
		sendMessageDelayed( obtainMessage(0), delay );
	}
	
	@Override
	public void handleMessage(Message msg) {
		owner.stepAnimation();
	}
}
