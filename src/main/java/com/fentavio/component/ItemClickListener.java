/*
 * Click handler for one row of OptionDialog's item list, passing that row's position to the
 * dialog's OnItemSelectedListener.
 */
package com.fentavio.component;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	private final int	index;
	final OptionDialog		dialog;

	ItemClickListener(OptionDialog dialog, int i) {
		this.dialog = dialog;
		index = i;
	}

	@Override
	public void onClick(View v) {
		dialog.listener.onItemSelected(index);
	}

}
