/*
 * Shows the logged-in user's round avatar and name, and routes taps on three rows to the name
 * editor, the avatar editor and the points history. A receiver for the account login action is
 * registered in onCreate and removed in onDestroy; it re-runs userInfo so the header refreshes
 * when login state changes. onCreate and userInfo read the same Accounts user view, so the header
 * always shows what that view holds when it is read.
 */
package com.telnonix.youxueyi.wo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.display.Displays;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.wo.xuesheng.ModifyLogoActivity;
import com.telnonix.youxueyi.wo.xuesheng.ModifyNameActivity;

public class GeRenXinXiActivity extends TelnonixActivity{
	
	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	@Gum(resId = R.id.textView2)
	TextView nameTextView;
	@Gum(resId = R.id.relativeLayout5)
	RelativeLayout relativeLayout5;
	@Gum(resId = R.id.relativeLayout6)
	RelativeLayout relativeLayout6;
	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout relativeLayout3;
	
	/**
	 * Reused for each navigation; it only holds the last intent started.
	 */
	Intent intent;

	/**
	 * Held as a field so onDestroy can unregister the same instance that onCreate registered.
	 */
	BroadcastReceiver login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gerenxinxi);
		telnonixActionBar().setTitle("用户信息");
		Accounts accounts = Accounts.me(this);
		Accounts.UserView userView = accounts.userView();
		//登录之后会得到一些人登录的信息，其中包括头像和名字等，从userView里面得到的值全部取值
		ImageGet.get(userView.getUserInfo().getString("portrait"))
			.bitmapDisplay(Displays.get(RoundBitmap.class)).view(imageView).request();
		nameTextView.setText(userView.userName());
		
		relativeLayout5.setOnClickListener(this);
		relativeLayout6.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		login = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				userInfo();
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Accounts.BURRO_LOGIN_ACTION);
		registerReceiver(login, intentFilter);
		// Repeats the avatar and name load already done above, so both are requested twice on
		// creation.
		userInfo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it, Android reports the receiver as
		// leaked when the activity is destroyed.
		unregisterReceiver(login);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == relativeLayout5) {
			intent = new Intent(this , ModifyNameActivity.class);//修改用户姓名的页面
			startActivity(intent);
		}else if (v == relativeLayout6) {
			intent = new Intent(this , ModifyLogoActivity.class);//修改用户头像的页面
			startActivity(intent);
		}else if (v == relativeLayout3) {
			intent = new Intent(this , JiFengJiLuActivity.class);//查看用户积分的页面
			startActivity(intent);
		}
	}
	/**
	 * Reloads the avatar into imageView through the round-bitmap display and sets the name. Called
	 * from onCreate and from the login receiver.
	 */
	public void userInfo(){
		Accounts accounts = Accounts.me(this);
		Accounts.UserView userView = accounts.userView();
		//登录之后会得到一些人登录的信息，其中包括头像和名字等，从userView里面得到的值全部取值
		ImageGet.get(userView.getUserInfo().getString("portrait"))
			.bitmapDisplay(Displays.get(RoundBitmap.class)).view(imageView).request();
		nameTextView.setText(userView.userName());
	}
}
