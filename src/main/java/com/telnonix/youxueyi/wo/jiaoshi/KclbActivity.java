/*
 * Hosts KclbListFragment in telnonix_cantainer. The title depends on the "type" extra: "3" gives
 * 我参与的课程, and any other value, including a missing one, gives 课程列表.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class KclbActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 String type=getIntent().getStringExtra("type");
		if("3".equals(type)){
			telnonixActionBar().setTitle("我参与的课程");
		}else{
			telnonixActionBar().setTitle("课程列表");

		}
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new KclbListFragment()).commit();
		
	}

}
