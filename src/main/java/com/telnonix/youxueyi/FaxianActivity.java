/*
 * "Discover" hub screen with nine tappable rows, all routed to this activity's onClick. onClick
 * compares the clicked view with each field and starts the matching activity. The spjx row opens
 * nothing and only shows a coming-soon message. The mini-game row needs a login: without one it
 * tries smart login and stops. With one it admits only accounts of type "S" and shows a refusal
 * message to others. The action bar's left control is hidden.
 */
package com.telnonix.youxueyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.faxian.DongTaiActivity;
import com.telnonix.youxueyi.faxian.JfscActivity;
import com.telnonix.youxueyi.faxian.JsfczsActivity;
import com.telnonix.youxueyi.faxian.TjwzActivity;
import com.telnonix.youxueyi.faxian.TlzActivity;
import com.telnonix.youxueyi.faxian.XxphActivity;
import com.telnonix.youxueyi.faxian.YxxszsActivity;
import com.telnonix.youxueyi.faxian.xiaoyouxi.XiaoYouXiActivity;

public class FaxianActivity extends TelnonixActivity implements
		View.OnClickListener {
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout tlz;

	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout jsfczs;

	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout yxxszs;

	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout xyx;

	@Gum(resId = R.id.relativeLayout5)
	RelativeLayout xxph;

	@Gum(resId = R.id.relativeLayout6)
	RelativeLayout tjwz;

	@Gum(resId = R.id.relativeLayout7)
	RelativeLayout jfsc;

	@Gum(resId = R.id.relativeLayout8)
	RelativeLayout spjx;

	@Gum(resId = R.id.relativeLayout9)
	RelativeLayout dt;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxian);
		telnonixActionBar().setTitle("发现");
		// INVISIBLE hides the left control but keeps the space it takes up.
		telnonixActionBar().getLeft().setVisibility(View.INVISIBLE);

		// All nine rows share this one listener; onClick tells them apart by reference.
		tlz.setOnClickListener(this);
		jsfczs.setOnClickListener(this);
		yxxszs.setOnClickListener(this);
		xyx.setOnClickListener(this);
		xxph.setOnClickListener(this);
		tjwz.setOnClickListener(this);
		jfsc.setOnClickListener(this);
		spjx.setOnClickListener(this);
		dt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each check compares the clicked view by reference with one injected row, and each row
		// has its own layout id.
		if (v == jsfczs) {
			intent = new Intent(FaxianActivity.this, JsfczsActivity.class);
			startActivity(intent);
		}

		if (v == yxxszs) {
			intent = new Intent(FaxianActivity.this, YxxszsActivity.class);
			startActivity(intent);
		}

		if (v == xxph) {
			intent = new Intent(FaxianActivity.this, XxphActivity.class);
			startActivity(intent);
		}

		if (v == tjwz) {
			intent = new Intent(FaxianActivity.this, TjwzActivity.class);
			startActivity(intent);
		}

		if (v == jfsc) {
			intent = new Intent(FaxianActivity.this, JfscActivity.class);
			startActivity(intent);
		}

		if (v == tlz) {
			intent = new Intent(FaxianActivity.this, TlzActivity.class);
			startActivity(intent);
		}

		if (v == dt) {
			intent = new Intent(FaxianActivity.this, DongTaiActivity.class);
			startActivity(intent);
		}

		if (v == spjx) {
			// This row starts no activity; it only shows a short message.
			showShort("敬请期待！");
		}

		if (v == xyx) {
			// 需要登录
			Accounts ac = Accounts.me(this);
			try {
				// requireLogin reports a missing login by throwing UnLoginException.
				ac.requireLogin();
			} catch (UnLoginException e) {
				// 尝试自动登录
				ac.smartLogin();
				// Returning here means this tap never opens the game, even if smart login
				// succeeds.
				return;
			}
			// 学员才能够抽奖
			if ("S".equals(ac.accountInfo().getUserType())) {
				// "S" is the student code that DengLuActivity uses; teacher ("T") and institution
				// ("J") accounts get the refusal message.
				intent = new Intent(FaxianActivity.this, XiaoYouXiActivity.class);
				startActivity(intent);
			} else {
				showShort("您不是学生用户不能抽奖！");
			}
		}
	}
}
