/*
 * Forwards a tap on a cell to the callback with the slot index fixed when the listener was built.
 */
package com.fentavio.view.laucher.widget;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final LauncherManager manager;
	ItemActionCallback callback;
	int position;

	public ItemClickListener(LauncherManager manager, ItemActionCallback callback, int postion) {
		this.manager = manager;
		this.callback = callback;
		this.position = postion;
	}

	@Override
	public void onClick(View arg0) {
		// -1 marks an empty placeholder slot, so taps there are dropped.
		if(position != -1){
			callback.onItemClick(arg0, position);
		}
	}
}
