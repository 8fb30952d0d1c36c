/*
 * Shows a text from a given index onward in a target TextView: for "abcdef" and index 4 it shows
 * "ef". The index must be from 0 to the text's length.
 */
package com.fentavio.view.book.component;

import android.widget.TextView;

class EllipsizeTextListener implements PageIndexListener {

	String text;
	TextView textView;
	final BookViewFactory factory;

	public EllipsizeTextListener(final BookViewFactory factory,
			final String text, TextView textView) {
		this.factory = factory;
		this.text = text;
		this.textView = textView;

	}

	@Override
	public void onIndexChanged(int index) {
		textView.setText(text.substring(index));
	}

}
