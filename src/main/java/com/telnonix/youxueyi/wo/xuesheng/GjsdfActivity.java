/*
 * Hosts the teacher-rating screen: it sets the title and puts a GjsdfListFragment into the
 * container, and the fragment reads this activity's intent extras.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class GjsdfActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("给教师打分");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new GjsdfListFragment()).commit();
	}
}
