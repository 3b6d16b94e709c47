/*
 * A WebView with no over-scroll effect. It sets a flag when a vertical scroll is clamped at offset
 * 0, which is the top edge. The flag stays set until setTop(false) clears it.
 */
package com.telnonix.youxueyi.extra;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

@SuppressLint("NewApi")
public class MyWebView extends WebView {
	private boolean isTop=false;

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}
	public void setTop(boolean istop){
		this.isTop=istop;
	}
	
	@TargetApi(9)
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// A clamp at any non-zero scrollY is the bottom edge and leaves the flag unchanged.
		if(scrollY==0&&clampedY){
			isTop=true;
		}
	}
	
	public boolean isTop(){
		return isTop;
	}

}
