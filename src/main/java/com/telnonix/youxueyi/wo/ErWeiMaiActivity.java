/*
 * Shows the fixed layout activity_erweima under the title "二维码"; it loads no data and handles no
 * input.
 */
package com.telnonix.youxueyi.wo;

import android.os.Bundle;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.R;

public class ErWeiMaiActivity extends TelnonixActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		telnonixActionBar().setTitle("二维码");
	}

}
