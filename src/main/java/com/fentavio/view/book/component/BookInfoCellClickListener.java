/*
 * Handles a tap on one info cell by opening a web page for that info id in WebViewActivity.
 * Without network it only shows a toast. If the magazine page has not finished loading, it hands
 * an InfoUrlHandler to the activity's preload so the same page opens later; otherwise it opens the
 * page at once.
 */
package com.fentavio.view.book.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentavio.log.Logger;
import com.fentavio.component.ToastUtil;
import com.fentavio.component.WebViewActivity;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.NetworkUtil;
import com.fentavio.util.UrlCache;
import com.fentavio.view.book.MagazineActivity;

import java.util.ArrayList;

public class BookInfoCellClickListener implements View.OnClickListener {
	final BookViewFactory factory;
	String infoId;

	public BookInfoCellClickListener(final BookViewFactory factory,
			final String infoId) {
		this.factory = factory;
		this.infoId = infoId;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkConnected(factory.context))
			ToastUtil.showNetworkError(factory.context);
		else {
			// The factory's context must be a MagazineActivity here, or the cast fails.
			if (!MagazineActivity.pageLoaded)
				((MagazineActivity) factory.context).startPreload(new InfoUrlHandler(factory, infoId,
						factory.context));
			else {
				
					// Placeholder order matters to the URL template: the info id goes first, then
					// the current section id.
					ArrayList placeHolders = new ArrayList();
					placeHolders.add(infoId);
					placeHolders.add(AppState.sectionId + "");
					String infoUrl = UrlCache.getInstance(factory.context)
							.getFormattedUrl("click_url", "info", placeHolders);
					Logger.log("info url====>" + infoUrl);
					Bundle bundle = new Bundle();
					bundle.putString("url", infoUrl);
					bundle.putString("title", "资讯详情");
					ActivityNav.startActivityWithExtras(
							(Activity) factory.context, WebViewActivity.class,
							bundle, false);
				
			}
		}
	}
}
