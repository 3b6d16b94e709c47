package com.telnonix.youxueyi;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * 启动页：课程、活动、发现、我 四个标签
 */
public class MainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TabHost tabHost = getTabHost();
		addTab(tabHost, "课程", KechengActivity.class);
		addTab(tabHost, "活动", HuodongActivity.class);
		addTab(tabHost, "发现", FaxianActivity.class);
		addTab(tabHost, "我", WoActivity.class);
	}

	private void addTab(TabHost tabHost, String label, Class<?> clazz) {
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(new Intent(this, clazz)));
	}
}
