/*
 * A ScrollView with no over-scroll effect and no vertical scrollbar. It sets a flag the first time
 * a vertical scroll is clamped at a non-zero offset, which is the bottom edge. The flag stays set
 * until setBottom(false) clears it.
 */
package com.telnonix.youxueyi.extra;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

@SuppressLint("NewApi")
public class MyScrollView extends ScrollView {
	private boolean isBottom=false;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		this.setVerticalScrollBarEnabled(false);
	}
	
	public void setBottom(boolean isBottom){
		this.isBottom=isBottom;
	}
	
	@TargetApi(9)
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// A clamp at scrollY 0 is the top edge and is ignored. This method sets the flag but never
		// clears it.
		if(scrollY!=0&&clampedY){
			isBottom=true;
		}
		
	}
	
	public boolean isBottom(){
		return isBottom;
	}

}
