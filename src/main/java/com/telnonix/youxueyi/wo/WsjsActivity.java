/*
 * A teacher menu screen with five tappable rows from activity_woshijiaoshi. onCreate registers the
 * activity itself as the click listener of every row. onClick then compares the clicked view by
 * identity to choose a target. The first row opens FabudongtaiActivity. The other four all open
 * KclbActivity with a "type" extra of "1" to "4", which KclbListFragment reads later to decide
 * where a tapped course leads.
 */
package com.telnonix.youxueyi.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.wo.jiaoshi.FabudongtaiActivity;
import com.telnonix.youxueyi.wo.jiaoshi.KclbActivity;

public class WsjsActivity extends TelnonixActivity {
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout	relativeLayout1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout	relativeLayout2;
	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout	relativeLayout3;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout	relativeLayout4;
	@Gum(resId = R.id.relativeLayout5)
	RelativeLayout	relativeLayout5;
	/**
	 * Shared by every branch of onClick; it only ever holds the most recently started intent.
	 */
	Intent intent;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_woshijiaoshi);
		telnonixActionBar().setTitle("我是教师");

		// Passing this compiles only because the base activity is a View.OnClickListener, so taps
		// on all five rows arrive in onClick below.
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		relativeLayout5.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
	    // The base handling runs first, and only then is the row matched.
	    super.onClick(v);
	    if(v==relativeLayout1){
	    	intent = new Intent(this, FabudongtaiActivity.class);
			startActivity(intent);
	    }else if(v==relativeLayout2){
	    	intent = new Intent(this, KclbActivity.class);
	    	// For example, row 2 sends type "1", so a course tapped in KclbListFragment then opens
	    	// WdxyActivity; rows 3, 4 and 5 lead to GxydfActivity, KcxqActivity and
	    	// PingrecordActivity.
	    	intent.putExtra("type", "1");
			startActivity(intent);
	    }else if(v==relativeLayout3){
	    	intent = new Intent(this, KclbActivity.class);
	    	intent.putExtra("type", "2");
			startActivity(intent);
	    }else if(v==relativeLayout4){
	    	intent = new Intent(this, KclbActivity.class);
	    	intent.putExtra("type", "3");
			startActivity(intent);
	    }else if(v==relativeLayout5){
	    	intent = new Intent(this, KclbActivity.class);
	    	intent.putExtra("type", "4");
			startActivity(intent);
	    }
	}

}
