package com.fentavio.data;

import java.io.Serializable;

public class Item implements Serializable{

	private int level;
	private int rank;// 数字序号，用来做排序用
	private int count;
	private int type;
	private int group;
	private int flag;
	public String order;
	private String description;
	private String url;
	
	
	public Item(int level, String order, int type, int group, int flag,
			int count, int rank,String description,String url) {

		this.level = level;
		this.order = order;
		this.type = type;
		this.group = group;
		this.flag = flag;
		this.count = count;
		this.rank = rank;
		this.url=url;
		this.description = description;
	}
	public Item(int level, String order, int type, int group,String description,String url) {

		this.level = level;
		this.order = order;
		this.type = type;
		this.group = group;
		this.count=0;
		this.rank=-1;
		this.flag=0;
		this.url=url;
		this.description = description;
	}


	public int getOrder() {
		return rank;
	}

	public void setOrder(int rank) {
		this.rank = rank;
	}

	public int getLevel() {
		return this.count;
	}
	
	public void setLevel(int count) {
		this.count = count;
	}
	
	public int getId() {
		return level;
	}

	public Item withLevel(int count) {
		this.setLevel(count);
		return this;
	}
	public Item withOrder(int rank) {
		this.setOrder(rank);
		return this;
	}

	public String getName() {
		return order;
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

	public Item decrementOrder() {
		rank--;
		return this;
	}
	
	

	@Override
	public boolean equals(Object o) {
		if (o instanceof Item) {
			return this.getId() == ((Item) o).getId();
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return level;
	}
	
	
	public String getDescription() {
		return description;
	}
	
	public String getUrl(){
		
		return url;
	}

}
