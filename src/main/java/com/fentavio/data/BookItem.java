/*
 * Holds a book entry's title, image URL and link, set once by the constructor and only read back
 * through getters.
 */
package com.fentavio.data;

public class BookItem {

	private String title;
	private String imageUrl;
	private String link;

	public BookItem(String title, String imageUrl, String link) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLink() {
		return link;
	}
}
