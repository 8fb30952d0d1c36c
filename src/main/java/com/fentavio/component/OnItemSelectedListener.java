/*
 * Receives OptionDialog choices: a row index, or 0 for cancel and 1 for confirm.
 */
package com.fentavio.component;

public interface OnItemSelectedListener {
	void onItemSelected(int position);

}
