/*
 * Holds one user comment and turns its stored date text into a relative-time label that starts
 * with prefix.
 */
package com.fentavio.data;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Comment {

	private String id;
	private String avatar;
	private String nickname;
	private String content;
	private String date;
	private String prefix;
	
	public Comment(String id,String avatar,String nickname,String content,String date,String prefix){
		this.id=id;
		this.avatar=avatar;
		this.nickname=nickname;
		this.content=content;
		this.date=date;
		this.prefix = prefix;
	}
	
	public String getId(){
		return id;
	}
	
	public String getAvatar(){
		return avatar;
	}
	
	public String getNickname(){
		return nickname;
	}
	
	public String getContent(){
		return content;
	}
	
	/**
	 * Parses date as yyyy-MM-dd HH:mm:ss and compares it with the device clock. A later year or
	 * month now, or more than one day apart, gives the first 10 characters of date, the day part.
	 * Exactly one day apart gives 昨天; otherwise it gives an hour count, so 10:20 versus 13:05 on
	 * the same day gives 13-10+1 = 4 小时前. If parsing fails, only prefix and a space are returned.
	 */
	public String formatRelativeTime(){
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String relativeTime=prefix+" ";
		Time now=new Time();
		now.setToNow();
		try{
			Date createDate=df.parse(date);
			Time createTime=new Time();
			createTime.set(createDate.getTime());
			if(now.year>createTime.year||now.month>createTime.month||(now.monthDay-createTime.monthDay)>1){
				relativeTime+=date.substring(0, 10);
			}else if(now.monthDay-createTime.monthDay==1){
				relativeTime+="昨天";
			}
			else{
				int hour=now.hour-createTime.hour+1;
				relativeTime+=hour+"小时前";
			}
		}catch(ParseException e){
			e.printStackTrace();
		}
		
		return relativeTime;
	}
}
