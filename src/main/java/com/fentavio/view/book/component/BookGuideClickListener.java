/*
 * Click listener the factory attaches to every guide view; its onClick performs no action.
 */
package com.fentavio.view.book.component;

import android.view.View;

class BookGuideClickListener implements View.OnClickListener {
	final BookViewFactory factory;

	BookGuideClickListener(final BookViewFactory bookViewFactory) {
		this.factory = bookViewFactory;
	}

	@Override
	public void onClick(View v) {
	}
}
