/*
 * String helpers: null-safe emptiness, weighted length and email checks, reading a code parameter
 * from a URL, and the DDL for a section's leaf table.
 */
package com.fentavio.util;

import android.annotation.SuppressLint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtil {
		
	public static String orEmpty(String input) {
		return input!=null ? input : "";
	}
	
	/**
	 * Tests the value's toString, so any object whose text is empty counts as empty.
	 */
	public static boolean isNotEmpty(Object input) {
		return input!=null && !"".equals(input.toString());
	}
	
	public static boolean isLengthInRange(String input, int min, int max){
		boolean ret = false;
		if(isNotEmpty(input)){
			// Each character in U+4E00–U+9FA5 counts as two, e.g. "ab中" measures 4; null or empty
			// input is false whatever the range.
			String measured = input.replaceAll("[\\u4e00-\\u9fa5]", "aa");
			ret = measured.length()>=min && measured.length()<=max;
		}
		return ret;
	}
	
	public static boolean isEmail(String email){ 
        Pattern pattern = Pattern 
        .compile("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$"); 
        Matcher matcher = pattern.matcher(email); 
        return matcher.matches(); 
    } 
	
	@SuppressLint("DefaultLocale")
	public static String extractCode(String url) {
		// With no "?", indexOf gives -1 and the whole string is scanned.
		int start = url.indexOf("?");
		String subUrl = url.substring(start + 1);
		String[] params = subUrl.split("&");
		for (int i=0; i<params.length; i++) {
			// the name is matched in any case; the code's value keeps its case
			if (params[i].toLowerCase().contains("code=")) {
				return params[i].split("=")[1];
			}
		}
		return "";
	}
	
	/**
	 * leaf_id is the primary key, so a table holds one row per leaf; IF NOT EXISTS lets this run
	 * again on an existing table.
	 */
	public static String buildTableSql(String tableName) {
		StringBuffer tableSql = new StringBuffer();
		tableSql.append("CREATE TABLE IF NOT EXISTS ").append(tableName).append('(');
		tableSql.append("leaf_id").append(" TEXT NOT NULL PRIMARY KEY,");
		tableSql.append("type").append(" TEXT NOT NULL,");
		tableSql.append("serial").append(" INTEGER,");
		tableSql.append("hotspots").append(" TEXT NOT NULL,");
		tableSql.append("temp_num").append(" INTEGER ");
		tableSql.append(");");
		return tableSql.toString();
	}
}
