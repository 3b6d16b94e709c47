/*
 * Hosts the course list fragment, titled for evaluation when the type extra is 2 and as a course
 * list otherwise. The fragment reads the same extra itself to route clicks.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class YgkcActivity extends TelnonixFragmentActivity {
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives null, which falls to the course list title.
		type=getIntent().getStringExtra("type");  
		if ("2".equals(type)){
			telnonixActionBar().setTitle("我要评价");
		}else{
			telnonixActionBar().setTitle("课程列表");
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new YgkcListFragment()).commit();
	}

}
