/*
 * Callback contract that receives a new integer index through onIndexChanged.
 */
package com.fentavio.view.book.component;

public interface CountListener
{
	void onIndexChanged(int index);
}
