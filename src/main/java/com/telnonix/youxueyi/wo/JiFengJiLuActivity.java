/*
 * Hosts the points history list by placing a JiFengJiLuListFragment into the base activity's
 * container. The title is set before the fragment is attached.
 */
package com.telnonix.youxueyi.wo;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class JiFengJiLuActivity extends TelnonixFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("积分记录");
		
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new JiFengJiLuListFragment()).commit();
	}
}
