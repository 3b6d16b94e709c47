/*
 * Screen with two radio buttons that swap the list shown in the frame layout: the first shows
 * DtjgListFragment, the second DtjsListFragment.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;

public class DongTaiActivity extends TelnonixActivity implements CompoundButton.OnCheckedChangeListener{
	Fragment fragment;
	@Gum(resId = R.id.radio0)
	RadioButton radioButton;
	@Gum(resId = R.id.radio1)
	RadioButton radioButton1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai);
		telnonixActionBar().setTitle("动态");
		radioButton.setOnCheckedChangeListener(this);
		radioButton1.setOnCheckedChangeListener(this);
		// Checking after the listeners are attached makes the first list load through
		// onCheckedChanged during creation.
		radioButton.setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking also fires this callback, so isChecked filters it out. Every switch builds a
		// new fragment instead of reusing the old one.
		if(buttonView==radioButton&&isChecked){
			fragment = new DtjgListFragment();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.framelayout, fragment).commit();
		}
		if(buttonView==radioButton1&&isChecked){
			fragment = new DtjsListFragment();
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.framelayout, fragment).commit();
		}
	}

}
