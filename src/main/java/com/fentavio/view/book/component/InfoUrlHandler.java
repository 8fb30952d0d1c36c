/*
 * Deferred version of the info click. Any message it receives, whatever its content, builds the
 * info click_url from the stored id and the current section id, and opens it in WebViewActivity
 * with a fixed title. It is handed to MagazineActivity.startPreload when the page has not loaded
 * yet.
 */
package com.fentavio.view.book.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fentavio.log.Logger;
import com.fentavio.component.WebViewActivity;
import com.fentavio.data.AppState;
import com.fentavio.util.ActivityNav;
import com.fentavio.util.UrlCache;

import java.util.ArrayList;

public class InfoUrlHandler extends Handler {
	final BookViewFactory factory;
	String infoId;
	Context context;

	public InfoUrlHandler(final BookViewFactory factory,
			final String infoId, final Context context) {
		super();
		this.factory = factory;

		this.infoId = infoId;
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		ArrayList placeHolders = new ArrayList();
		placeHolders.add(infoId);
		// The section id is read when the message is handled, not when the cell was tapped.
		placeHolders.add(AppState.sectionId + "");
		String infoUrl = UrlCache.getInstance(context).getFormattedUrl("click_url",
				"info", placeHolders);
		Logger.log("info url====>" + infoUrl);
		Bundle bundle = new Bundle();
		bundle.putString("url", infoUrl);
		bundle.putString("title", "资讯详情");
		ActivityNav.startActivityWithExtras((Activity) context,
				WebViewActivity.class, bundle, false);
	}

}
