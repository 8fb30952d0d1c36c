/*
 * Holds an editor's profile as strings: id, name, address, gender, style, introduction text and a
 * picture value, all set by the constructor and read through getters.
 */
package com.fentavio.data;

public class Editor {

	private String id;
	private String name;
	private String address;
	private String gender;
	private String style;
	private String introduce;
	private String pic;

	/**
	 * Arguments are taken in field order, and all seven are Strings, so two swapped arguments
	 * still compile.
	 */
	public Editor(String id, String name, String address, String gender,
			String style, String introduce, String pic) {
		this.id = id;
		this.name = name;
		this.address = address;
		this.gender = gender;
		this.style = style;
		this.introduce = introduce;
		this.pic = pic;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getGender() {
		return gender;
	}

	public String getStyle() {
		return style;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getPic() {
		return pic;
	}
}
