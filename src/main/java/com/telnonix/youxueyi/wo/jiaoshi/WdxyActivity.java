/*
 * Hosts WdxyListFragment in telnonix_cantainer under the title 我的学员. It is opened from
 * KclbListFragment for type "1", with the course id in the _ID extra.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class WdxyActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("我的学员");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer,new WdxyListFragment()).commit();
		
	}
}
