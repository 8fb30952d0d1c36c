/*
 * A BookMessage that also carries a list of items, kept as passed in and returned by getItems.
 */
package com.fentavio.data;

import java.util.ArrayList;

public class ArrayMessage extends BookMessage {

	private ArrayList items;
	
	public ArrayMessage(String title ,String url ,int count ,ArrayList items ,int priority){
		super(title,url,count,priority);
		this.items=items;
	}
	
	public ArrayList getItems(){
		return items;
	}
}
