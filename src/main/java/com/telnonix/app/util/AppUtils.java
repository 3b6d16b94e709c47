/*
 * Static helpers for device info, cache directories, bitmap byte size and density conversion. All
 * values come from the given Context or from Android's Build and Settings classes.
 */
package com.telnonix.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

public abstract class AppUtils {

	/** 外部缓存目录，没有时用内部缓存目录 */
	public static File getExternalCacheDir(Context context) {
		File dir = context.getExternalCacheDir();
		return dir != null ? dir : context.getCacheDir();
	}

	public static String androidVersionString() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public static String androidPhoneTypeString() {
		return Build.MODEL;
	}

	public static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			// Any failure to look up the app's own package yields null, so callers must check the
			// result.
			return null;
		}
	}

	public static String deviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getBitmapSize(Bitmap bitmap) {
		// Bytes per row times rows: a 100-pixel-wide ARGB_8888 bitmap 50 rows tall counts 400 x 50
		// = 20000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// and 4.5 + 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
