/*
 * Hosts PingrecordListFragment in telnonix_cantainer under the title 评价记录, and the fragment reads
 * the course id from this activity's intent.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class PingrecordActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("评价记录");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new PingrecordListFragment()).commit();
	}
}
