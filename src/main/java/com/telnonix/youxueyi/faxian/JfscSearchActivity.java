/*
 * Shows JfscListFragment under a search-results title. The fragment takes its keyword from this
 * activity's intent under _DATA, so whoever starts this screen must put the keyword there.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class JfscSearchActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("积分商城搜索结果");

		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new JfscListFragment()).commit();
		
	}

}
