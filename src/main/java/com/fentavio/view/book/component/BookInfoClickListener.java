/*
 * Click listener the factory sets on each whole info view; its onClick performs no action.
 */
package com.fentavio.view.book.component;

import android.view.View;

class BookInfoClickListener implements View.OnClickListener {

	final BookViewFactory factory;

	BookInfoClickListener(final BookViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
	}
}
