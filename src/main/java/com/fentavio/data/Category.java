/*
 * Holds a category record: id, type, name, description text and an ordering value, all set by the
 * constructor and only read afterwards.
 */
package com.fentavio.data;

public class Category {

	private int id;
	private int type;
	private String name;
	private String describe;
	private int itemOrder;

	public Category(int id, int type, String name, String describe, int itemOrder) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.describe = describe;
		this.itemOrder = itemOrder;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	/**
	 * Returns the same describe field as getDescribe, so both names always read one value.
	 */
	public String getDescription() {
		return describe;
	}

	public int getItemOrder() {
		return itemOrder;
	}
}
