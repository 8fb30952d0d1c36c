/*
 * Filled in LauncherGridAdapter.getView and kept as the cell's tag.
 */
package com.fentavio.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-cell view references for LauncherGridAdapter.
 */
public class LauncherViewHolder {
    TextView title;
    ImageView image;
    ImageView deleteButton;
    public int type;
}
