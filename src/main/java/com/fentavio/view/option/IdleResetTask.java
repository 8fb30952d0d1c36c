/*
 * Timer tick for the About screen: after two ticks without a tap, the tap count returns to zero.
 */
package com.fentavio.view.option;

import java.util.TimerTask;

class IdleResetTask extends TimerTask {
	final AboutAsActivity activity;

	IdleResetTask(AboutAsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.idleTicks++;
		if (activity.idleTicks >= 2) {
			activity.clickCount = 0;
		}
	}
}
