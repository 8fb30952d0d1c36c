/*
 * Keeps server URL templates read once from the serialized data/Url file and fills their
 * placeholders: "%$" takes one parameter, each "%@" the next list value in order. buildUrl and
 * buildUrlWithParams also append device, session and user fields. Call isCacheValid before
 * reading, since the map stays null when the file is missing.
 */
package com.fentavio.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

public class UrlCache {
	
	static UrlCache instance;
	HashMap urlMap;	
	
	private UrlCache(Context context) {
		Object object = FileUtil.readObject(context, "data", "Url");
		if (object != null) {
			urlMap = (HashMap) object;
		}
	}
	
	public static UrlCache getInstance(Context context) {
		if (instance == null) {
			instance = new UrlCache(context);
		}
		return instance;
	}
	
	/**
	 * Caller values fill first, so their count must match the template's own %@ slots; the
	 * appended a, x, y, z, u take appKey, deviceId, encoded session and verifier ids, and uid.
	 * E.g. "list?id=%@" with ["7"] gives "list?id=7&a=…".
	 */
	public static String buildUrl(String urlString, String param, ArrayList array){
		String finalUrl=null;
		if (null!=urlString && !urlString.equals("")) {
			if(urlString.contains("?")){
				finalUrl = urlString+"&a=%@&x=%@&y=%@&z=%@&u=%@";
			}else{
				finalUrl = urlString+"?a=%@&x=%@&y=%@&z=%@&u=%@";
			}
			if (finalUrl.contains("%$")) {
				finalUrl = finalUrl.replace("%$", param);
			}
			// Works on a copy, so the caller's list is not changed.
			array = array==null ? new ArrayList() : new ArrayList(array);
			array.add(DeviceInfo.appKey);
			array.add(DeviceInfo.deviceId);
			array.add(CodecUtil.encode(SessionManager.getInstance().getSessionId()));
			array.add(CodecUtil.encode(SessionManager.getInstance().getVerifierId()));
			array.add(AppConfig.uid);
			for (int i=0; i<array.size(); i++) {
				// quoteReplacement keeps $ and backslash in values literal; each element must be a
				// String.
				finalUrl = finalUrl.replaceFirst("%@", Matcher.quoteReplacement((String)array.get(i)));
			}
		}
		return finalUrl;
	}
	
	/**
	 * Same as buildUrl without the a (appKey) field.
	 */
	public static String buildUrlWithParams(String urlString, String param, ArrayList array) {
		String finalUrl=null;
		if (null!=urlString && !urlString.equals("")) {
			if(urlString.contains("?")){
				finalUrl = urlString+"&x=%@&y=%@&z=%@&u=%@";
			}else{
				finalUrl = urlString+"?x=%@&y=%@&z=%@&u=%@";
			}
			if (finalUrl.contains("%$")) {
				finalUrl = finalUrl.replace("%$", param);
			}
			array = array==null ? new ArrayList() : new ArrayList(array);
			array.add(DeviceInfo.deviceId);
			array.add(CodecUtil.encode(SessionManager.getInstance().getSessionId()));
			array.add(CodecUtil.encode(SessionManager.getInstance().getVerifierId()));
			array.add(AppConfig.uid);
			for (int i=0; i<array.size(); i++) {
				finalUrl = finalUrl.replaceFirst("%@", Matcher.quoteReplacement((String)array.get(i)));
			}
		}
		return finalUrl;
	}
	
	public static String fillPlaceholders(String urlString, String param, ArrayList array) {
		String finalUrl = urlString;
		if (finalUrl.contains("%$")) {
			finalUrl = finalUrl.replace("%$", param);
		}
		if(array!=null){
			for (int i=0; i<array.size(); i++) {
				finalUrl = finalUrl.replaceFirst("%@", Matcher.quoteReplacement((String)array.get(i)));
			}
		}
		return finalUrl;
	}

	public boolean isCacheValid() {
		if (urlMap == null || urlMap.size() == 0) {
			// Drops the shared instance so the next getInstance reads the file again.
			instance=null;
			return false;
		}
		return true;
	}
	
	public String getUrl(String key) {
		return (String)urlMap.get(key);
	}
	
	/**
	 * An absent key returns null, since buildUrl returns null for a null template.
	 */
	public String getFormattedUrl(String key, String param, ArrayList array) {
		String urlString = (String)urlMap.get(key);
		return buildUrl(urlString, param, array);
	}
	
	/**
	 * Unlike getFormattedUrl, the key must be present, as fillPlaceholders reads the template
	 * without a null check.
	 */
	public String getFilledUrl(String key, String param, ArrayList array) {
		String urlString = (String)urlMap.get(key);
		return fillPlaceholders(urlString, param, array);
	}
}
