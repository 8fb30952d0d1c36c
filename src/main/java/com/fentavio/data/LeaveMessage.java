/*
 * Holds one left message for display: title, content, time text, avatar URL and gender, all
 * strings set once by the constructor.
 */
package com.fentavio.data;

public class LeaveMessage {

	private String title;
	private String content;
	private String time;
	private String avatarUrl;
	private String gender;

	/**
	 * time is kept exactly as given; nothing here parses or formats it.
	 */
	public LeaveMessage(String title, String content, String time, String avatarUrl,
			String gender) {
		this.title = title;
		this.content = content;
		this.time = time;
		this.avatarUrl = avatarUrl;
		this.gender = gender;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getGender() {
		return gender;
	}
}
