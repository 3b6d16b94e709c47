/*
 * A user menu screen whose tappable views call selectItem, which picks a destination from the
 * numeric tag on the tapped view. Most tags open a screen directly, and tags 3 and 4 open
 * YgkcActivity with a "type" extra. Tag 2 first requires a login and then checks the member type
 * in the cached user info before opening YgkcActivity with type "3".
 */
package com.telnonix.youxueyi.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.wo.xuesheng.JfspActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdgzActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdjpActivity;
import com.telnonix.youxueyi.wo.xuesheng.XiaohonghuaActivity;
import com.telnonix.youxueyi.wo.xuesheng.YgkcActivity;

public class WsxsActivity extends TelnonixActivity  {
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woshixuesheng);
		telnonixActionBar().setTitle("我是用户");
	}

	public void selectItem(View view) {
		// A view with no tag becomes 0 and falls to the default, so nothing happens. A non-numeric
		// tag makes parseInt throw NumberFormatException. For example, tag "4" opens YgkcActivity
		// with type "2".
		int viewId = Integer.parseInt(view.getTag() == null ? "0" : view.getTag().toString());
		switch (viewId) {
		case 1:
			startActivity(XiaohonghuaActivity.class);
			break;
		case 3:
			intent = new Intent(this, YgkcActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case 4:
			intent = new Intent(this, YgkcActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case 2:
			Accounts accounts = Accounts.me(this);
			try {
				// Any exception here is taken to mean the user is not logged in: smartLogin is
				// started and the break leaves the switch without opening anything.
				accounts.requireLogin();
			} catch (Exception e) {
				accounts.smartLogin();
				break;
			}
			Record record = accounts.userView().getUserInfo();
			// Comparing from the literal is null-safe, so a missing huiyuan_type shows the toast
			// rather than throwing.
			if ("B".equals(record.getString("huiyuan_type"))) {
				intent = new Intent(this, YgkcActivity.class);
				intent.putExtra("type", "3");
				startActivity(intent);
			} else {
				showShort("只有铂金会员才能查看");
			}

			break;
		case 5:
			this.startActivity(WdgzActivity.class);

			break;

		case 6:
			this.startActivity(WdddActivity.class);
			break;

		case 7:
			this.startActivity(JfspActivity.class);
			break;
		case 8:
			startActivity(WdjpActivity.class);
			break;
		default:
			break;
		}
	}
}
