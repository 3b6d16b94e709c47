/*
 * Sets the action bar title and places a new TjwzListFragment into the telnonix_cantainer
 * container each time the activity is created.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class TjwzActivity extends  TelnonixFragmentActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("精品推荐");		
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.telnonix_cantainer, new TjwzListFragment())
		.commit();
	}
}
