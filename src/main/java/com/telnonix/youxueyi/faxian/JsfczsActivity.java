package com.telnonix.youxueyi.faxian;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

/**
 * Hosts JsfczsListFragment in telnonix_cantainer. replace keeps a single list in that container.
 */
public class JsfczsActivity extends TelnonixFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		this.telnonixActionBar().setTitle("教师风采展示");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new JsfczsListFragment()).commit();
		
	}

}
