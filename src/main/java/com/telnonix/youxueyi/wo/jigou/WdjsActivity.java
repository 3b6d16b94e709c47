/*
 * Shows the school's teacher list under the title 我的教师 by placing a new WdjsListFragment into the
 * base container telnonix_cantainer.
 */
package com.telnonix.youxueyi.wo.jigou;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class WdjsActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		
		telnonixActionBar().setTitle("我的教师");
		
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.telnonix_cantainer,new WdjsListFragment()).commit();
		
	}

}
