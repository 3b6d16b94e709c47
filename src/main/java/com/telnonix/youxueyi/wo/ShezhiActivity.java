/*
 * Settings screen: shows the cache size and the installed version name. It handles four actions:
 * logging out, checking the server for a newer version through UpdateUtil, opening the about page,
 * and clearing the cache after confirmation. All taps arrive in the shared onClick, which tells
 * them apart by comparing the clicked view with each field.
 */
package com.telnonix.youxueyi.wo;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.util.CommonUtils;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;

public class ShezhiActivity extends TelnonixActivity {

	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativeLayout4;
	@Gum(resId = R.id.relativeLayout5)
	RelativeLayout relativeLayout5;
	@Gum(resId = R.id.relativeLayout6)
	RelativeLayout relativeLayout6;
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.textView1)
	TextView textView;
	@Gum(resId = R.id.textView2)
	TextView textView1;

	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shezhi);
		telnonixActionBar().setTitle("设置");
		//在界面onCreated后，应该设置每一项应该展示的值
		//得到缓存的大小，Ants.cacheSize()，得到后转为更加明显的标识,CommonUtils.fomatSize(long result);
		textView.setText(CommonUtils.fomatSize(Ants.cacheSize()));
		//得到当前应用的版本号
		Application application = getApplication();
		// If the package lookup fails, the version label is left as the layout defines it.
		try {
			PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			textView1.setText(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		button.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		relativeLayout5.setOnClickListener(this);
		relativeLayout6.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == button) {
			//注销登陆
			Accounts.me(this).logOut();
			finish();
		}else if (v == relativeLayout4) {//当前版本
			// readFromCache(false) forces a fresh request, so the latest version code is never
			// taken from a cached reply.
			AntsGet.get("/app/lastversion")
				.readFromCache(false)
				.setResponse(new GetResponse() {
					
					@Override
					public void onGetSuccess(AntsGet antsGet, String message, Record data, Record body) {
						int code = Integer.parseInt(body.getString("code"));
						// An update is offered only when the server code is above the installed
						// versionCode. The dialog text is the notes, or a default line if content
						// is null, then a blank line and the release time. For example, content a
						// and in_date d give 更新内容:\na\n\n发布时间:d.
						if (UpdateUtil.check(code, ShezhiActivity.this)) {
							String desc = "更新内容:\n";
							if (body.getString("content") != null) {
								desc = desc + body.getString("content");
							}else {
								desc = desc + "1.Bug修复，提升稳定性";
							}
							desc = desc + "\n\n";
							desc = desc + "发布时间:" + body.getString("in_date");
							UpdateUtil.confirm(ShezhiActivity.this, body.getString("url"), desc, code);
						}else {
							showShort("已是最新版本");
						}
					}
				})
				.requestOnAntsQueue(antsQueue());
		}else if (v == relativeLayout5) { //关于我们
			//进入关于我们的界面
			intent = new Intent(ShezhiActivity.this, GuanYuWoMenActivity.class);
			startActivity(intent);
		}else if (v == relativeLayout6) {//清除缓存
			//提示用户是否清除缓存
			confirm("清除缓存", "你确定要清除所有缓存？", new TelnonixConfirm.OnConfirm() {
				
				@Override
				public void confirmed() {
					if (Ants.cacheSize() > 0) {
						Ants.clearCache();
					}
					showShort("清除缓存成功");
					
					// The label is recomputed from the cache rather than set to zero, so it shows
					// whatever remains after clearing.
					textView.setText(CommonUtils.fomatSize(Ants.cacheSize()));
				}
			});
		}
	}

}
