/*
 * Turns a bitmap into a circular one before it is displayed. Null input gives null, and the result
 * is a new ARGB_8888 square sized to the shorter side.
 */
package com.telnonix.ants.display;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.telnonix.ants.request.ImageGet;

/**
 * Module:
 * BitmapDisplay对象
 * 裁成圆形
 */
public class RoundBitmap extends ImageGet.BitmapDisplay {

	@Override
	public Bitmap preDisplay(Bitmap src) {
		if (src == null)
			return null;
		int d = Math.min(src.getWidth(), src.getHeight());
		Bitmap round = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(round);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// SRC_IN keeps source pixels only where the circle was drawn. A 200x100 source gets
		// offsets -50 and 0, so its centre lands in the middle of the 100x100 square.
		canvas.drawBitmap(src, (d - src.getWidth()) / 2f, (d - src.getHeight()) / 2f, paint);
		return round;
	}
}
