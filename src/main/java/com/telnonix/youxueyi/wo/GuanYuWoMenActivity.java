/*
 * About screen: shows a static layout with the app name as the action bar title and has no other
 * logic.
 */
package com.telnonix.youxueyi.wo;

import android.os.Bundle;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.R;

public class GuanYuWoMenActivity extends TelnonixActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanyuwomen);
		telnonixActionBar().setTitle("优学易");
	}

}
