/*
 * Serializable catalog entry whose equality depends on id alone. equals and hashCode ignore every
 * other field, so two Items with the same id but different names or ranks match in lists and hash
 * sets. rank, level and type drive ItemComparator's ordering. The with* methods and decrementOrder
 * change the object in place and return it for chaining.
 */
package com.fentavio.data;

import java.io.Serializable;

public class Item implements Serializable{

	private int id;
	/**
	 * Read and written through getOrder and setOrder, which use the name order for this field.
	 */
	private int rank;// 数字序号，用来做排序用
	private int level;
	private int type;
	private int group;
	private int flag;
	public String name;
	private String description;
	private String expertId;
	
	
	public Item(int id, String name, int type, int group, int flag,
			int level, int rank,String description,String expertId) {

		this.id = id;
		this.name = name;
		this.type = type;
		this.group = group;
		this.flag = flag;
		this.level = level;
		this.rank = rank;
		this.expertId=expertId;
		this.description = description;
	}
	/**
	 * Short form for entries without a position: level 0, flag 0 and rank -1.
	 */
	public Item(int id, String name, int type, int group,String description,String expertId) {

		this.id = id;
		this.name = name;
		this.type = type;
		this.group = group;
		this.level=0;
		this.rank=-1;
		this.flag=0;
		this.expertId=expertId;
		this.description = description;
	}


	public int getOrder() {
		return rank;
	}

	public void setOrder(int rank) {
		this.rank = rank;
	}

	public int getLevel() {
		return this.level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getId() {
		return id;
	}

	public Item withLevel(int level) {
		this.setLevel(level);
		return this;
	}
	public Item withOrder(int rank) {
		this.setOrder(rank);
		return this;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getGroup() {
		return group;
	}

	public int getFlag() {
		return flag;
	}

	/**
	 * Moves the item one step earlier among items of equal type and level under ItemComparator,
	 * e.g. rank 3 becomes 2.
	 */
	public Item decrementOrder() {
		rank--;
		return this;
	}
	
	

	@Override
	public boolean equals(Object o) {
		if (o instanceof Item) {
			return this.getId() == ((Item) o).getId();
		}
		// Arguments that are not Items fall back to identity comparison.
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return id;
	}
	
	
	public String getDescription() {
		return description;
	}
	
	public String getExpertId(){
		
		return expertId;
	}

}
