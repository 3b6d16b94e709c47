/*
 * Hands out one shared BitmapDisplay per class, created on first request through its accessible
 * no-argument constructor; if creation fails, the error is printed, null is returned and nothing
 * is cached, so a later call tries again.
 */
package com.telnonix.ants.display;

import com.telnonix.ants.request.ImageGet;

import java.util.HashMap;
import java.util.Map;

/**
 * Module:
 * Displays
 * 可复用 缓用  
 */
public abstract class Displays {

	private static Map<Class<? extends ImageGet.BitmapDisplay>,ImageGet.BitmapDisplay> displays = new HashMap<Class<? extends ImageGet.BitmapDisplay>,ImageGet.BitmapDisplay>();
	
	public static ImageGet.BitmapDisplay get(Class<? extends ImageGet.BitmapDisplay> key){
		ImageGet.BitmapDisplay  display=null;
		if(displays.containsKey(key)){
			display = displays.get(key);
		}else{
			try{
				display =key.newInstance();
				displays.put(key, display);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return display;
	}
}
