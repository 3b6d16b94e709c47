/*
 * Activities tab. It hosts a HuodongjigouFragment in the frame layout and has a search button that
 * opens SearchActivity with the "type" extra set to true. KechengActivity sets the same extra to
 * false, so SearchActivity can tell which of the two opened it.
 */
package com.telnonix.youxueyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.huodong.HuodongjigouFragment;
import com.telnonix.youxueyi.kecheng.SearchActivity;

public class HuodongActivity extends TelnonixActivity {

	@Gum(resId = R.id.imageButton1)
	ImageButton button;

	/**
	 * The empty body skips whatever action bar setup the base class does here.
	 */
	@Override
	protected void actionBarLayout() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hd);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, new HuodongjigouFragment()).commit();
		
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HuodongActivity.this, SearchActivity.class);
				intent.putExtra("type", true);
				startActivity(intent);
			}
		});
	}
}
