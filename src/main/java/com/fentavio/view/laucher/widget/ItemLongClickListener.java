/*
 * Forwards a long press on a cell to the callback with the slot index fixed when the listener was
 * built.
 */
package com.fentavio.view.laucher.widget;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final LauncherManager manager;
	ItemActionCallback callback;
	int position; 
	

	public ItemLongClickListener(LauncherManager manager, ItemActionCallback callback, int position) {
		this.manager = manager;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View arg0) {
		// Placeholder slots return false, so the long press is not consumed.
		if(position == -1){
			return false;
		}
		return callback.onItemLongClick(arg0, position);
	}

}
