/*
 * Runs the personal-centre screen. onCreate wires the menu rows to onClick, registers a receiver
 * for the login broadcast and fills the header through userInfo, which runs again on every login
 * broadcast. onClick finds the tapped row by comparing the view with the injected fields; some
 * rows require a login, and several branch on the account type "S", "T" or "J". The recommend row
 * builds an invite text and passes it to onekeyShare, whose platform callbacks post SHARE_* codes
 * through UIHandler to handleMessage, which shows a toast. The static actionBars holds this
 * screen's action bar so the static title setters can reach it; onDestroy releases both it and the
 * receiver.
 */
package com.telnonix.youxueyi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telnonix.ants.display.Displays;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActionBar;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.wo.ErWeiMaiActivity;
import com.telnonix.youxueyi.wo.FankuiActivity;
import com.telnonix.youxueyi.wo.GeRenXinXiActivity;
import com.telnonix.youxueyi.wo.KefuqqActivity;
import com.telnonix.youxueyi.wo.MyddcActivity;
import com.telnonix.youxueyi.wo.ShezhiActivity;
import com.telnonix.youxueyi.wo.WsjgActivity;
import com.telnonix.youxueyi.wo.WsjsActivity;
import com.telnonix.youxueyi.wo.WsxsActivity;
import com.telnonix.youxueyi.wo.xuesheng.ModifyPhoneActivity;

import java.util.HashMap;

public class WoActivity extends TelnonixActivity implements PlatformActionListener, Handler.Callback{
	// 个人信息
	@Gum(resId = R.id.RelativeLayout1)
	RelativeLayout grxx;
	/**
	 * This row opens a different page for each account type; see the wsxs branch of onClick.
	 */
	@Gum(resId = R.id.RelativeLayout3)
	RelativeLayout wsxs;
	// 我的订单
	@Gum(resId = R.id.RelativeLayout4)
	RelativeLayout myddc;
	// 评价优学易
	@Gum(resId = R.id.RelativeLayout5)
	RelativeLayout pjyxy;
	// 客服QQ
	@Gum(resId = R.id.RelativeLayout6)
	RelativeLayout kefuqq;
	// 推荐
	@Gum(resId = R.id.RelativeLayout7)
	RelativeLayout tuijian;
	// 设置
	@Gum(resId = R.id.RelativeLayout8)
	RelativeLayout shezhi;
	// 用户电话
	@Gum(resId = R.id.textView2)
	TextView phoneTextView;
	// 用户姓名
	@Gum(resId = R.id.textView1)
	TextView nameTextView;
	// 用户头像
	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	//反馈
	@Gum(resId = R.id.RelativeLayout9)
	RelativeLayout fankui;
	// 用户类型
	@Gum(resId = R.id.textView3)
	TextView userTextView;
	
	/**
	 * This row only gets a click listener in userInfo when the account type is "S", so for other
	 * types a tap does nothing.
	 */
	@Gum(resId = R.id.RelativeLayout2)
	RelativeLayout phone;
	@Gum(resId = R.id.RelativeLayout10)
	RelativeLayout erweima;
	/**
	 * Shows the points line: visible only for type "S", where the ponitGet response fills it;
	 * hidden for the other types and when logged out.
	 */
	@Gum(resId = R.id.textView)
	TextView jfTextView;
	
	@Gum(resId = R.id.imageView3)
	ImageView userImageView;
	/**
	 * Calls userInfo on each login broadcast. It is registered in onCreate and unregistered in
	 * onDestroy.
	 */
	BroadcastReceiver login;
	/**
	 * Points request. It is built at most once per logged-in state; null means none exists. The
	 * logged-out branch of userInfo destroys it, so the next login builds a fresh one with the new
	 * user id.
	 */
	AntsGet ponitGet;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wo);
		ShareSDK.initSDK(this);
		// Publishes this activity's action bar so the static setActionBar and setActionBars can
		// change its title.
		actionBars = telnonixActionBar();
		telnonixActionBar().setTitle("个人中心");
		telnonixActionBar().getLeft().setVisibility(View.INVISIBLE);
		grxx.setOnClickListener(this);
		wsxs.setOnClickListener(this);
		shezhi.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		kefuqq.setOnClickListener(this);
		myddc.setOnClickListener(this);
		pjyxy.setOnClickListener(this);
		fankui.setOnClickListener(this);
		erweima.setOnClickListener(this);
		// Listens only for Accounts.BURRO_LOGIN_ACTION, so the header refreshes after a login.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Accounts.BURRO_LOGIN_ACTION);

		login = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				userInfo();
			}
		};
		// The receiver is registered first, and then userInfo fills the header at once from the
		// current account state.
		registerReceiver(login, intentFilter);
		userInfo();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (login != null) {
			unregisterReceiver(login);
		}
		// The static is cleared only if it still points to this instance's bar, so a newer
		// instance that overwrote it keeps its reference.
		if (actionBars == telnonixActionBar())
			actionBars = null;
	}
	
	public static TelnonixActionBar actionBars;
	/**
	 * Message codes sent through UIHandler by the platform callbacks and matched in handleMessage.
	 */
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	
	public void onClick(View v) {
		// The base class handles the click first; the branches below then match the view by
		// identity.
		super.onClick(v);
		if (v == grxx) {// 我的信息
			// When logged out, this row opens the login page. When logged in, only type "S" opens
			// the profile page; other types do nothing.
			if (!Accounts.me(this).isLogin()) {
				// 未登录
				Intent intent = new Intent(WoActivity.this,
						DengLuActivity.class);
				startActivity(intent);
			} else {
				Accounts.AccountInfo ifo = Accounts.me(this).accountInfo();
				if (ifo != null && "S".equals(ifo.getUserType())) {
					Intent intent = new Intent(this, GeRenXinXiActivity.class);
					startActivity(intent);
				}

			}

		} else if (v == shezhi) {
			Intent intent = new Intent(this, ShezhiActivity.class);
			startActivity(intent);
		} else if (v == tuijian) {// 推荐
			Accounts accounts = Accounts.me(this);
			// requireLogin throws UnLoginException when no one is logged in; the catch starts
			// smartLogin and returns, so nothing is shared.
			try {
				accounts.requireLogin();
			} catch (UnLoginException e) {
				accounts.smartLogin();
				return;
			}
			Record record = accounts.userView().getUserInfo();
			// The invite code is joined in directly, and the trailing %s is later filled by
			// String.format with the download link. For example, code "A1B2" gives the sentence
			// with "A1B2" in place, followed by the link.
			String text="下载优学易，注册填写邀请码"+record.getString("invited_code")+"，可兑换现金红包哦！%s";
			onekeyShare(String.format(text, "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi  "));
		}

		// 客服qq

		else if (v == kefuqq) {
			Intent intent = new Intent(this, KefuqqActivity.class);
			startActivity(intent);
		}
		// 我的订单
		else if (v == myddc) {
			startActivity(MyddcActivity.class);
		}
		// 反馈
		else if(v==fankui){
			startActivity(FankuiActivity.class);
		}
		// 二维码
		else if (v == erweima) {
			Intent intent = new Intent(this, ErWeiMaiActivity.class);
			startActivity(intent);
		}
		// 评价优学易
		else if (v == pjyxy) {
			Uri uri = Uri
					.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} else {
			// The remaining rows need a logged-in user; a null userView means no one is logged in,
			// so a login is started instead.
			if (Accounts.me(this).userView() == null) {
				Accounts.me(this).smartLogin();
			} else {
				Accounts.AccountInfo ifo = Accounts.me(this).accountInfo();
				if (v == phone) {
					if ("S".equals(ifo.getUserType())) {
						// Asks for confirmation before opening the phone-change page.
						confirm("提示", "确定修改绑定电话", new TelnonixConfirm.OnConfirm() {
							
							@Override
							public void confirmed() {
								Intent intent = new Intent(WoActivity.this,
										ModifyPhoneActivity.class);
								startActivity(intent);							}
						});
					}
				}
				// 按用户类型打开对应页面
				else if (v == wsxs) {
					// Picks the page by account type: "S", "T" or "J" each map to their own
					// activity.
					Intent intent = null;
					if ("S".equals(ifo.getUserType())) {
						intent = new Intent(this, WsxsActivity.class);
					} else if ("T".equals(ifo.getUserType())) {
						intent = new Intent(this, WsjsActivity.class);
					} else if ("J".equals(ifo.getUserType())) {
						intent = new Intent(this, WsjgActivity.class);
					}
					startActivity(intent);
				}
			}

		}
	}

	private void userInfo() {
		// The default portrait is set first, so the logged-out state, and the time before the
		// portrait loads, show the placeholder.
		imageView.setImageResource(R.drawable.defalut_portrait);
		Accounts.UserView view = Accounts.me(this).userView();
		if (view != null) {
			if ("S".equals(Accounts.me(this).accountInfo().getUserType())) {
				// For type "S" with huiyuan_type "B", an orange label is appended to the name
				// through Html.fromHtml.
				if("B".equals(view.getUserInfo().getString("huiyuan_type"))){
					Spanned span = Html.fromHtml(view.userName() + ""
							+ "<font color='#fc6c00'> (铂金会员)</font>");
					nameTextView.setText(span);
				}else{
					nameTextView.setText(view.userName());
				}
				
			} else {
				nameTextView.setText(view.userName());
			}
			phoneTextView.setText(view.phone());
			// Loads the "portrait" URL from the user record into imageView through the RoundBitmap
			// display.
			ImageGet.get(view.getUserInfo().getString("portrait"))
				.bitmapDisplay(Displays.get(RoundBitmap.class))
				.view(imageView).request();
			Accounts.AccountInfo info = Accounts.me(this).accountInfo();
			if(info != null){
				if ("S".equals(info.getUserType())) {
					userTextView.setText("我是用户");
					phone.setOnClickListener(this);
					jfTextView.setVisibility(View.VISIBLE);
					// The null check keeps repeated login broadcasts from creating more than one
					// points request.
					if(ponitGet == null){
						ponitGet = AntsGet.get("/app/user/yxxs/jifen");
						// The request is set with stayInQueueOnEnd(true) and sent on the
						// activity's antsQueue, and the reference is kept so the logged-out branch
						// can destroy it.
						ponitGet.stayInQueueOnEnd(true).setResponse(new GetResponse() {
							
							@Override
							public void onGetSuccess(AntsGet request, String message,
									Record data, Record body) {
								// The points value comes from the response body's "point" field.
								jfTextView.setText("积分:" + body.getString("point"));
							}
						});
						ponitGet.param("id", view.userId());
						ponitGet.submitOnAntsQueue(antsQueue());
					}
				} else if ("T".equals(info.getUserType())) {
					jfTextView.setVisibility(View.GONE);
					userTextView.setText("我是教师");
				} else if("J".equals(info.getUserType())){
					jfTextView.setVisibility(View.GONE);
					userTextView.setText("我是机构");
				}
			}
			
			
		} else {
			// Logged-out state: placeholder texts, the points line hidden, and any points request
			// removed from the queue.
			nameTextView.setText("未登陆");
			userTextView.setText("用户中心");
			phoneTextView.setText("---");
			jfTextView.setVisibility(View.GONE);
			if(ponitGet != null){
				antsQueue().destory(ponitGet);
				ponitGet = null;
			}
		}
	}
	
	
	/**
	 * 分享
	 */
	private void onekeyShare(String content) {
		// The SDK is initialised again before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 通知栏标题
		oks.setNotification(R.drawable.logo, getString(R.string.app_name));
		// 标题
		oks.setTitle("");
		// 标题的超链接
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		// 分享文本
		oks.setText(content);
		// 分享链接
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		// 评论文本
		oks.setComment("我是测试评论文本");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// 分享此内容的网站地址
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		// imageUrl是图片的网络路径
		oks.setImageUrl("http://203.0.113.17:8080/Youxe/static/image/logo.png");
		// This activity receives the platform callbacks, and they turn into handleMessage calls
		// through UIHandler.
		oks.setCallback(this);
		// 启动分享
		oks.show(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Returns false in every case; codes not listed are only logged.
		Log.i("", "what = " + msg.what);
		switch (msg.what) {
		// 成功
			case SHARE_SUCCESS:
				Log.i("", "arg1 = 分享成功");
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			// 取消
			case SHARE_CANCEL:
				Log.i("", "arg1 = 取消分享");
				Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
				break;
			// 失败
			case SHARE_ERROR:
				Log.i("", "arg1 = 分享错误");
				Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
				break;
		}
		return false;
	}
	
	/** 取消分享 */
	public void onCancel(Platform plat, int action) {
		Log.i("", "onCancel");
		// Only share actions are reported to the user.
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
		}
	}

	/** 成功分享 */
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		Log.i("", "onComplete");
		// Puts the "个人中心" title back on the UI thread, undoing the blank title that setActionBar
		// may have set.
		runOnUiThread(new Runnable() {
			public void run() {
				telnonixActionBar().setTitle("个人中心");
			}
		});
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "响应分享事件");
		}
		if (action == 1) {
			Log.i("", "响应分享文本事件");
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "..");
		}
	}

	/** 分享失败 */
	public void onError(Platform plat, int action, Throwable t) {
		System.out.println(plat);
		System.out.println(t);
		Log.i("", "onError");
		if (action == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_ERROR, this);
		}
	}
	
	/**
	 * Blanks the stored bar's title. It does nothing when no bar is stored, which is before
	 * onCreate or after onDestroy.
	 */
	public static void setActionBar(){
		if(actionBars != null){
			actionBars.setTitle("");
		}	
	}
	
	/**
	 * Puts back the "个人中心" title on the stored bar, if there is one.
	 */
	public static void setActionBars(){
		if(actionBars != null){
			actionBars.setTitle("个人中心");
		}	
	}
}
