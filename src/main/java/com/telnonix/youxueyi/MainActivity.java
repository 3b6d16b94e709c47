/*
 * Launcher screen with tab buttons. Each press opens the matching screen from TABS, bringing an
 * existing instance to the front.
 */
package com.telnonix.youxueyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 启动页：课程、活动、发现、我 四个标签，打开时进入课程
 */
public class MainActivity extends Activity {

	private static final Class<?>[] TABS = { KechengActivity.class, HuodongActivity.class,
			FaxianActivity.class, WoActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs only on first creation, so recreating the activity does not launch the first tab
		// again.
		if (savedInstanceState == null)
			open(0);
	}

	/** 标签按钮的 android:onClick，tag 为标签序号 */
	public void selectTab(View v) {
		// The tag must parse to a number from 0 to 3; any other value throws.
		open(Integer.parseInt((String) v.getTag()));
	}

	private void open(int tab) {
		// 已打开的标签页回到前台，保留其状态
		startActivity(new Intent(this, TABS[tab]).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
	}
}
