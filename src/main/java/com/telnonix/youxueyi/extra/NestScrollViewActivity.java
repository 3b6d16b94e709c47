package com.telnonix.youxueyi.extra;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.telnonix.app.TelnonixActivity;

public class NestScrollViewActivity extends TelnonixActivity {
	MyScrollView scrollView;
	MyWebView webView;
	boolean firstLayout=true;
	
	// lets the web view scroll inside the scroll view once the scroll view has hit its bottom
	protected void makeNest(MyScrollView scorll_root,MyWebView web_craeteHTML){
		if(scorll_root!=null&&web_craeteHTML!=null){
			scrollView=scorll_root;
			webView=web_craeteHTML;
			
			ViewTreeObserver vto=scrollView.getViewTreeObserver();
			if(vto.isAlive()){
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The web view gets the scroll view's height on the first layout pass
						// only. firstLayout stays false afterwards, so later layouts leave it alone.
						if(firstLayout){
							webView.getLayoutParams().height=scrollView.getHeight();
							firstLayout=false;
						}
						
					}
				});
			}


			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// At the web view's top, the scroll view may intercept again and both flags
					// reset. Once the scroll view has reached its bottom, it stops intercepting so
					// the web view scrolls.
					if (webView.isTop()) {
						scrollView.requestDisallowInterceptTouchEvent(false);
						scrollView.setBottom(false);
						webView.setTop(false);
					} else {
						if(scrollView.isBottom()){
							scrollView
							.requestDisallowInterceptTouchEvent(true);
							webView.setTop(false);
						}
						
					}
					// Returning false leaves the event to the web view's own handling.
					return false;
				}
			});
		}
		

	}

}
