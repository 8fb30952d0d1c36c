/*
 * Receives a tap or a long press on a launcher cell, with its slot position.
 */
package com.fentavio.view.laucher.widget;

import android.view.View;

public interface ItemActionCallback {
	public boolean onItemClick(View v, int position);
	public boolean onItemLongClick(View v, int position);
}
