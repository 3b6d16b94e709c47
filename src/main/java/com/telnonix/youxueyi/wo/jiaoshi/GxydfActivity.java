/*
 * Hosts GxydfListFragment in telnonix_cantainer under the title 给学员打分; the course id in its
 * intent's _ID extra is read by that fragment.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class GxydfActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("给学员打分");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new GxydfListFragment()).commit();
	}

}
