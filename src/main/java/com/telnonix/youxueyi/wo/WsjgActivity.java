/*
 * Institution menu: four rows open the post-update, my classrooms, my courses and orders screens.
 * onCreate wires every row to the activity's own onClick, which matches the clicked view against
 * each field and starts the matching activity.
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
import com.telnonix.youxueyi.wo.jigou.DingdanActivity;
import com.telnonix.youxueyi.wo.jigou.WdjsActivity;
import com.telnonix.youxueyi.wo.jigou.WdkcActivity;

public class WsjgActivity extends TelnonixActivity{
	
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;
	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout relativeLayout3;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativeLayout4;
	
	/**
	 * Only the last started intent is kept; it carries no state between taps.
	 */
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woshijigou);
		telnonixActionBar().setTitle("我是机构");
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first, so the base activity sees the click before navigation.
		super.onClick(v);
		if (v == relativeLayout1) {
			intent = new Intent(this, FabudongtaiActivity.class);//发布动态页面
			startActivity(intent);
		}else if (v == relativeLayout2) {
			intent = new Intent(this, WdjsActivity.class);//我的教室页面
			startActivity(intent);
		}else if (v == relativeLayout3) {
			intent = new Intent(this, WdkcActivity.class);//我的课程页面
			startActivity(intent);
		}else if (v == relativeLayout4) {
			intent = new Intent(this, DingdanActivity.class);//我的订单页面
			startActivity(intent);
		}
	}

}
