/*
 * Icon, title and progress views of one item cell, kept as that cell's tag.
 */
package com.fentavio.view.laucher.widget;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ItemViews {
	ImageView icon;
	TextView title;
	ProgressBar progress;
}
