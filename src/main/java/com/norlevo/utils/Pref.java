/*
 * Static read and write helpers over the default SharedPreferences of the given context.
 */
package com.norlevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default SharedPreferences. A missing string is null, a missing float -1.
 */
public class Pref {
	
	private static SharedPreferences get(Context mContext) {
		return PreferenceManager.getDefaultSharedPreferences(mContext);
	}
	
	public static String getStringObject(String key, Context mContext) {
		return get(mContext).getString(key, null);
	}
	
	/**
	 * commit writes synchronously, so a read right after the save sees the new value.
	 */
	public static void SaveStringObject(String key, String value, Context mContext) {
		get(mContext).edit().putString(key, value).commit();
	}
	
	public static float getFloatObject(String key, Context mContext) {
		// A stored -1 cannot be told apart from a missing key.
		return get(mContext).getFloat(key, -1);
	}
	
	public static void SaveFloatObject(String key, float value, Context mContext) {
		get(mContext).edit().putFloat(key, value).commit();
	}
}
