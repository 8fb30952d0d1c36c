/*
 * Opens the detail web page for one product cell's link in WebViewActivity, or shows a
 * network-error toast when offline.
 */
package com.fentavio.view.book.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fentavio.component.ToastUtil;
import com.fentavio.component.WebViewActivity;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.NetworkUtil;
import com.fentavio.util.UrlCache;

import java.util.ArrayList;

class BookItemLinkClickListener implements View.OnClickListener {
	final BookViewFactory factory;
	/**
	 * Link of the cell's BookItem, captured when the factory binds the cell, so a reused cell gets
	 * a fresh listener.
	 */
	private final String link;

	BookItemLinkClickListener(final BookViewFactory factory, String link) {
		this.factory = factory;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		if (!NetworkUtil.isNetworkConnected(factory.context))
			ToastUtil.showNetworkError(factory.context);
		else {
			// The link goes first and the section id second, the order in which the click_url item
			// template is filled.
			ArrayList placeHolders = new ArrayList();
			placeHolders.add(link);
			placeHolders.add(AppState.sectionId + "");
			String itemUrl = UrlCache.getInstance(factory.context).getFormattedUrl(
					"click_url", "item", placeHolders);
			Bundle bundle = new Bundle();
			bundle.putString("url", itemUrl);
			bundle.putString("title", "单品详情");
			ActivityNav.startActivityWithExtras((Activity) factory.context,
					WebViewActivity.class, bundle, false);
		}
	}
}
