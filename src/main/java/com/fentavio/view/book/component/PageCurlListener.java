/*
 * Links PageCurl's flip events to BookContent. Refreshes repaint the surface, finished flips turn
 * the page slots, and a commit broadcasts the current page's URL and title under "type" and "id".
 */
package com.fentavio.view.book.component;

import android.os.Bundle;

import com.fentavio.util.BroadcastUtil;

class PageCurlListener implements FlipCallback {
	final BookContent bookContent;

	PageCurlListener(BookContent content) {
		this.bookContent = content;
	}

	@Override
	public void onRefresh() {
		bookContent.surfaceView.drawFrame();
	}

	@Override
	public void onCommit() {
		// Nothing is broadcast while no current page is loaded.
		if (bookContent.pageModel.currentPage != null) {
			Bundle bundle = new Bundle();
			bundle.putString("type",
					bookContent.pageModel.currentPage.getUrl());
			bundle.putString("id",
					bookContent.pageModel.currentPage.getTitle());
			BroadcastUtil.sendActionWithExtras(bookContent.getContext(),
					"com.ibfen.action.pagecurl", bundle);
		}
	}

	@Override
	public void onFlipBackward() {
		bookContent.turnBackward();
	}

	@Override
	public void onFlipForward() {
		bookContent.turnForward();

	}

}
