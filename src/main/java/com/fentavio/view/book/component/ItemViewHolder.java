/*
 * Title and image views of one product cell, set by createItemCell.
 */
package com.fentavio.view.book.component;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	TextView title;
	ImageView image;

}
