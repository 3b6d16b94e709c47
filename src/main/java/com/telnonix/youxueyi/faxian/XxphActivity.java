/*
 * Opens the school ranking screen, putting XxphListFragment into the base container and leaving
 * all loading and taps to that fragment.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class XxphActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("学校排行");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.telnonix_cantainer, new XxphListFragment())
				.commit();
	}

}
