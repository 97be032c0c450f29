/*
 * Static helpers that check network connectivity and show short toasts.
 */
package com.norlevo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Lib {
	
	// 1 khi có kết nối mạng, -1 khi không có
	public static int checkNetworkStatus(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null, which falls through to -1 just like a network that exists
		// but is not connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			return 1;
		return -1;
	}
	
	public static void toast(String message, Context mContext) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}
}
