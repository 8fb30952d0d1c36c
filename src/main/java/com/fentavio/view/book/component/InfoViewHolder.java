/*
 * Per-cell view references for an info cell, filled in by createItemLayout; contentSide stays null
 * for expanded cells, which bindEllipsizedText never touches.
 */
package com.fentavio.view.book.component;

import android.widget.ImageView;
import android.widget.TextView;

class InfoViewHolder {

	final BookViewFactory factory;


	TextView title;
	ImageView image;
	TextView source;
	EllipsizingTextView contentSide;
	EllipsizingTextView1 contentBottom;
	boolean expanded;

	String content;
	InfoViewHolder(final BookViewFactory factory) {
		this.factory = factory;
		this.content="";
	}
}
