/*
 * Hosts PingjiaListFragment under a fixed title; the fragment reads its id from this activity's
 * launch intent.
 */
package com.telnonix.youxueyi.kecheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class PingjiaActivity extends TelnonixFragmentActivity{
		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			telnonixActionBar().setTitle("评价");
			getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new PingjiaListFragment()).commit();
		}
}
