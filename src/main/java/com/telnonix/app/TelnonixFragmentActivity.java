/*
 * Fills the content area under the action bar with an empty FrameLayout that hosts Fragment pages.
 */
package com.telnonix.app;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.telnonix.R;

/**
 * 用Content区域来放Fragment页面
 * 
 */
public class TelnonixFragmentActivity extends TelnonixActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout placeHolder = new FrameLayout(this);
		// Fragments are placed by this id.
		placeHolder.setId(R.id.telnonix_cantainer);
		setContentView(placeHolder);
	}

}
