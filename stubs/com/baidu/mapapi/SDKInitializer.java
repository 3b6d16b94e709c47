// Stand-in for Baidu map SDK's SDKInitializer: the map stand-in needs no native setup.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
