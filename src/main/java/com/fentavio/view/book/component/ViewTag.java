/*
 * Outer-view tag: guide views use its widgets, while info and item views use its ordered cell
 * list.
 */
package com.fentavio.view.book.component;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

class ViewTag {
	TextView title,brief;
	ImageView image;
	String key;
	ArrayList views = new ArrayList();
}
