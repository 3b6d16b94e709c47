/*
 * Hosts the teacher-comments screen: it sets the title and puts a JspyListFragment into the
 * container, and the fragment reads this activity's _ID extra.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class JspyActivity extends TelnonixFragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("教师评语");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new JspyListFragment()).commit();
	}
}
