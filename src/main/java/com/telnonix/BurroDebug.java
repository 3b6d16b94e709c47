/*
 * Static switches turn debug logging on per area, each with a check method that returns its switch
 * and a method that writes to Android's debug log under a fixed tag. The log methods never test
 * the switch themselves, so callers guard them with the matching check, as Ants and FileUtils do.
 */
package com.telnonix;

import android.util.Log;

public abstract class BurroDebug {

	public static boolean gumsBind = false;
	// 注入
	public static boolean gumsInject = false;
	// 表单
	public static boolean gumsForm = false;
	// 图片
	public static boolean bitmap = false;
	// 数据
	public static boolean ants = false;
	// 缓存
	public static boolean cache = false;
	public static boolean printDatas = false;

	public static boolean gumsBindEable() {
		return gumsBind;
	}

	public static void gumsBind(String info) {
		Log.d("GumsBind", info);
	}

	public static boolean gumsInjectEable() {
		return gumsInject;
	}

	public static void gumsInject(String info) {
		Log.d("GumsInject", info);
	}

	public static boolean gumsFormEable() {
		return gumsForm;
	}

	public static void gumsForm(String info) {
		Log.d("GumsForm", info);
	}

	public static boolean bitmapEable() {
		return bitmap;
	}

	public static void bitmap(String info) {
		Log.d("Bitmap", info);
	}

	/**
	 * Reads the ants field; data, dataf and both printDatas methods all log under the Ants tag.
	 */
	public static boolean dataEable() {
		return ants;
	}

	public static void data(String info) {
		Log.d("Ants", info);
	}

	/**
	 * String.format throws if the pattern does not fit its arguments, and then nothing is logged.
	 */
	public static void dataf(String info, Object... args) {
		Log.d("Ants", String.format(info, args));
	}
	
	public static boolean printDatasEable(){
		return printDatas;
	}
	
	public static void  printDatas(String info){
		Log.d("Ants", info);
	}
	
	public static void  printDatas(String info, Object... args){
		Log.d("Ants", String.format(info, args));
	}

	public static boolean cacheEable() {
		return cache;
	}

	public static void cache(String info) {
		Log.d("Cache", info);
	}

	public static void cachef(String info, Object... args) {
		Log.d("Cache", String.format(info, args));
	}
}
