/*
 * Callback contract that receives the position of a chosen item.
 */
package com.fentavio.view.laucher.widget;

public interface ItemSelectListener{
	
	public void onItemSelected(int index);
}
