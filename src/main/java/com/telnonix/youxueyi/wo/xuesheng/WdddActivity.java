package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

/**
 * Hosts WdddListFragment.
 */
public class WdddActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		telnonixActionBar().setTitle("我的订单");
		// No setContentView here, so R.id.telnonix_cantainer must come from the base activity's
		// layout.
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new WdddListFragment()).commit();
	}

}
