/*
 * Plain holder for a message entry. title, url and count are public and set by the constructors,
 * while content and priority are private and have setters. The four-argument constructor leaves
 * content null.
 */
package com.fentavio.data;

public class BookMessage {

	public String title;
	public String url;
	public int count;
	private String content;
	private int priority;

	public BookMessage(String title, String url, int count, int priority) {
		this.title = title;
		this.url = url;
		this.count = count;
		this.setPriority(priority);
	}

	public BookMessage(String title, String url, int count, String content,
			int priority) {
		this.title = title;
		this.url = url;
		this.count = count;
		this.setContent(content);
		this.setPriority(priority);
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public String getContent() {
		return content;
	}

	public int getPriority() {
		return priority;
	}
}
