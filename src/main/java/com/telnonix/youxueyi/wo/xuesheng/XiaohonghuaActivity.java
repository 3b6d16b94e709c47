/*
 * Hosts the flower list fragment in the base container; no content view is set, so the container
 * comes from the base layout.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class XiaohonghuaActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("获得小红花");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new XhhListFragment()).commit();
	}

}
