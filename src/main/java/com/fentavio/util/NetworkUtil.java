/*
 * Reports whether an active network is connected and gives the Wi-Fi IPv4 address as dotted text.
 */
package com.fentavio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {
	
	private static String ipToString(int ip) {
		int num1 = ip & 0x000000FF;
		int num2 = (ip>>8) & 0x000000FF;
		int num3 = (ip>>16) & 0x000000FF;
		int num4 = (ip>>24) & 0x000000FF;
		return new StringBuilder().append(num1).append('.')
				.append(num2).append('.')
				.append(num3).append('.')
				.append(num4).toString();
	}
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectMgr = (ConnectivityManager)context   
                .getSystemService(Context.CONNECTIVITY_SERVICE); 
        if (connectMgr == null) {
            return false;
        }
		NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();   
        // Needs both isConnected and the CONNECTED state; a missing service or no active network
        // answers false.
        if (netInfo != null && netInfo.isConnected()) {  
            if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
		return false;
	}

	public final static String getWifiIp(Context context) {
		WifiManager wfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Turns Wi-Fi on if it is off before reading the connection's address.
		if (!wfm.isWifiEnabled()) {
			wfm.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wfm.getConnectionInfo();
		return ipToString(wifiInfo.getIpAddress());
	}
}
