/*
 * Shows two tabs, each bound to a radio button, and swaps the matching fragment into the frame
 * layout when a button becomes checked. onCreate attaches this activity as the listener to both
 * buttons before choosing the first tab. That order lets the initial setChecked call run through
 * onCheckedChanged and load the first fragment.
 */
package com.telnonix.youxueyi.kecheng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;

public class KcflMainActivity extends TelnonixActivity implements CompoundButton.OnCheckedChangeListener{
	Fragment fragment;
	@Gum(resId = R.id.radio0)
	RadioButton radioButton;
	@Gum(resId = R.id.radio1)
	RadioButton radioButton1;
	
	String feilei = "";
	String keywords = "";
	String sort = "";
	String areaCode = "";
	String catCode = "";
	
	public static final String KEYWORDS = "keywords";
	public static final String FEILEI_ID = "fenlei_id";
	public static final String SORT = "sort";
	public static final String AREA_CODE = "area_code";
	public static final String CAT_CODE = "cat_code";
	public static final String CAT_NAME = "cat_name";
	/**
	 * The value of the INIT_PAGE extra that opens the second tab; any other value, or no extra at
	 * all, opens the first.
	 */
	public static final String INIT_PAGE_SCHOOL = "init_page_school";
	public static final String INIT_PAGE = "init_page";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_kcfl_main);
		
		// The listeners must be attached before retInitPage, otherwise the initial check would
		// show no fragment.
		radioButton.setOnCheckedChangeListener(this);
		radioButton1.setOnCheckedChangeListener(this);
		
		retInitPage();
		
	}

	// Opens the school tab when requested by the intent, otherwise the course tab
	private void retInitPage() {
		String initpage = getIntent().getStringExtra(INIT_PAGE);
		
		if(INIT_PAGE_SCHOOL.equals(initpage)){
			radioButton1.setChecked(true);
		}
		else{
			radioButton.setChecked(true);
		}
	}

	@Override
	protected void actionBarLayout() {
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A change in the checked button also fires for the button being unchecked, with isChecked
		// false; the isChecked test ignores that call.
		if(buttonView==radioButton&&isChecked){
			try {
				fragment =  KcflFragment.class.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// replace removes whatever fragment was shown, so each tab switch builds a fresh
			// instance and the other tab's state is not kept.
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.framelayout, fragment).commit();
		
		}
		if(buttonView==radioButton1&&isChecked){
			try {
				fragment =  XxflFragment.class.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout, fragment).commit();
					
		}
		
	}

}
