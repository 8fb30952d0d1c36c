/*
 * A BookMessage with a list of items. The constructor takes an ArrayList, but setItems accepts any
 * List and replaces the stored one.
 */
package com.fentavio.data;

import java.util.ArrayList;
import java.util.List;

public class ListMessage extends BookMessage {
	
	private List items = null;
	public ListMessage(String title ,String url,int count ,ArrayList items ,int priority){
		super(title,url,count,priority);
		this.setItems(items);
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

}
