/*
 * Opens the standout-student showcase, putting YxxszsListFragment into the base container under
 * its title.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class YxxszsActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("优秀学生展示");
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.telnonix_cantainer, new YxxszsListFragment()).commit();
	}
}
