/*
 * Value object for a channel. id, position and key are fixed at construction. title and subtitle
 * come from the constructor's arguments, which replace the empty-string initializers even when
 * null, and can be changed later through the setters.
 */
package com.fentavio.data;

public class Channel {

	private int id;
	private int position;
	private String title="";
	private String subtitle="";
	private String key;
	
	public Channel(int id,int pos,String key,String title,String subtitle){
		this.id=id;
		this.position=pos;
		this.key=key;
		this.setTitle(title);
		this.setSubtitle(subtitle);
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	public int getPosition(){
		return this.position;
	}
	
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	
	public String getKey() {
		return key;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
}
