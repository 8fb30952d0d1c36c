/*
 * Click listener the factory sets on each whole item view; its onClick takes no action.
 */
package com.fentavio.view.book.component;

import android.view.View;

class BookItemClickListener implements View.OnClickListener {
	final BookViewFactory factory;

	BookItemClickListener(final BookViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
	}
}
