/*
 * A BitmapDisplay that applies no processing: preDisplay returns the given bitmap itself and
 * subKey returns a constant.
 */
package com.telnonix.ants.display;

import android.graphics.Bitmap;

import com.telnonix.ants.request.ImageGet;

/**
 * Module:
 * BitmapDisplay对象
 * 不做任何处理
 * 可利用缓存  
 */
public class VoidDisplay extends ImageGet.BitmapDisplay {

	/*
	 * 图片加入缓存的Key
	 * 不同的格式可定义为不同的key,因为处理后的图片的大小可能不一样
	 */
	@Override
	public String subKey() {
		return "";
	}

	/*
	 * 预处理
	 */
	@Override
	public Bitmap preDisplay(Bitmap bitmap) {
		return bitmap;
	}

}
