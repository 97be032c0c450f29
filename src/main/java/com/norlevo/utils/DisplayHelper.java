/*
 * Static helpers that read the current screen size in pixels from the context's display metrics.
 */
package com.norlevo.utils;

import android.content.Context;

public class DisplayHelper {
	
	// chiều cao màn hình (pixel)
	public static int getScreenHeight(Context mContext) {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}
	
	// chiều rộng màn hình (pixel)
	public static int getScreenWidth(Context mContext) {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
