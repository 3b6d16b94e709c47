/*
 * ImageView whose only constructor fixes the scale type to FIT_CENTER.
 */
package com.telnonix.widget.image;

import android.content.Context;
import android.widget.ImageView;

/** 等比缩放显示整张图片 */
public class ScaleImageView extends ImageView {

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
