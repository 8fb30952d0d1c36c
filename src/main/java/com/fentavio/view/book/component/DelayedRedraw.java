/*
 * Runnable that triggers the owning PageCurl's callback onRefresh when it runs.
 */
package com.fentavio.view.book.component;

class DelayedRedraw implements Runnable {

	final PageCurl owner;

	DelayedRedraw( PageCurl pageCurl ) {
		owner = pageCurl;
	}

	@Override
	public void run() {
		owner.callback.onRefresh();
	}

}
