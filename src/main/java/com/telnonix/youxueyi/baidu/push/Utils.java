/*
 * Saves the push "bind" flag to the "baidu.push" preferences, writing synchronously with commit().
 */
package com.telnonix.youxueyi.baidu.push;

import android.content.Context;

public class Utils {

	public static void setBind(Context context, boolean bind) {
		context.getSharedPreferences("baidu.push", Context.MODE_PRIVATE).edit().putBoolean("bind", bind).commit();
	}
}
