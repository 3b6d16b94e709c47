/*
 * Shows one article, found by the _ID extra: its title goes into a TextView and its HTML body into
 * a WebView. The action bar's right button shares an invite message that includes the signed-in
 * user's invite code. The share SDK reports results to onComplete, onCancel and onError, which
 * pass message codes through UIHandler to handleMessage, where they become toasts. The static
 * actionBars lets static methods hide or restore this screen's action bar from outside.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActionBar;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;

import java.util.HashMap;

public class WzxqActivity extends TelnonixActivity implements
		PlatformActionListener, Handler.Callback {
	@Gum(resId = R.id.textView1)
	TextView textView;
	@Gum(resId = R.id.webView1)
	WebView webView;
	String id;
	/**
	 * Static so that setActionBar and setActionBars can reach the bar from outside. It holds the
	 * bar of the most recently created instance until that instance is destroyed.
	 */
	public static TelnonixActionBar actionBars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wzxq);
		telnonixActionBar().setTitle("文章详情");
		// The right slot of the action bar becomes the share button.
		telnonixActionBar().getRight().setVisibility(View.VISIBLE);
		telnonixActionBar().getRight().setImageResource(R.drawable.share);
		ShareSDK.initSDK(this);
		// Each new instance replaces the static with its own bar; onDestroy clears it only if it
		// still points here.
		actionBars = telnonixActionBar();
		telnonixActionBar().getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Accounts accounts = Accounts.me(WzxqActivity.this);
				try {
					// Same login gate as the other screens: a user who is not signed in is sent to
					// log in, and nothing is shared.
					accounts.requireLogin();
				} catch (UnLoginException e) {
					accounts.smartLogin();
					return;
				}
				Record record = accounts.userView().getUserInfo();
				// The invite code is joined in first; String.format then fills %s with the app's
				// download link.
				String str = "下载优学易，注册填写邀请码" + record.getString("invited_code")
						+ "，可兑换现金红包哦！%s";
				onekeyShare(String.format(str,
						"http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi  "));
			}
		});

		id = getIntent().getStringExtra(_ID);
		// sendCacheDataOnFail lets a cached copy of the article reach onGetSuccess when the
		// request fails.
		AntsGet.get("/app/ggrw/wenzhang/detail")
				.sendCacheDataOnFail(true)
				.param("id", id)
				.setProgress(telnonixActionBar())
				.setResponse(new GetResponse() {
					@Override
					public void onGetSuccess(AntsGet get, String msg,
							Record data, Record body) {
						textView.setText(body.getString("title"));
						// A base URL is passed so that relative links and images in the HTML
						// resolve against the server; the history URL is null.
						webView.loadDataWithBaseURL(
								"http://203.0.113.17:8080", body.getString("content"),
								"text/html", "utf-8", null);
					}
				}).submitOnAntsQueue(antsQueue());
	}

	private void onekeyShare(String text) {
		ShareSDK.initSDK(this);
		// 分享时Notification的图标和文字
		int icon = R.drawable.logo;
		String name = getString(R.string.app_name);
		// Builds the share sheet. setCallback(this) routes the share results to this activity's
		// PlatformActionListener methods.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setNotification(icon, name);
		oks.setTitle("");
		oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		oks.setText(text);
		oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
		oks.setImageUrl("http://203.0.113.17:8080/Youxe/static/image/logo.png");
		oks.setCallback(this);
		oks.show(this);
	}

	// 分享结果的回调处理
	private static final int SHARE_SUCCESS = 1;// 分享成功
	private static final int SHARE_CANCEL = 2;// 取消分享
	private static final int SHARE_ERROR = 3;// 分享错误

	/**
	 * Turns the result codes into toasts; a code not listed is only logged. Returning false marks
	 * the message as not consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("", "what = " + msg.what);
		switch (msg.what) {
		case SHARE_SUCCESS:
			Log.i("", "arg1 = 分享成功");
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;

		case SHARE_CANCEL:
			Log.i("", "arg1 = 取消分享");
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			break;

		case SHARE_ERROR:
			Log.i("", "arg1 = 分享错误");
			Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		Log.i("", "onCancel");
		// Only action code 9 is shown to the user. Other codes are only logged.
		if (arg1 == Platform.ACTION_SHARE)
			UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		Log.i("", "onComplete");
		// The action bar changes are posted with runOnUiThread so that they run on the main
		// thread, whatever thread the callback arrives on. They restore the same state that
		// setActionBars sets.
		runOnUiThread(new Runnable() {
			public void run() {
				telnonixActionBar().setTitle("文章详情");
				telnonixActionBar().getLeft().setVisibility(View.VISIBLE);
				telnonixActionBar().getRight().setVisibility(View.VISIBLE);
			}
		});
		if (arg1 == Platform.ACTION_SHARE){
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "响应分享事件");
		}
		// Action code 1 also counts as success. It differs from code 9, so a single call sends at
		// most one SHARE_SUCCESS.
		if (arg1 == 1) {
			Log.i("", "响应分享文本事件");
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "..");
		}
	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		System.out.println(platform);
		System.out.println(arg2);
		Log.i("", "onError");
		// SHARE_ERROR is sent only for action code 9.
		if (arg1 == Platform.ACTION_SHARE)
			UIHandler.sendEmptyMessage(SHARE_ERROR, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance's bar in the static when an older instance is destroyed
		// later.
		if (actionBars == telnonixActionBar())
			actionBars = null;
	}

	// actionbar
	public static void setActionBar() {
		// Does nothing when no instance is alive. Otherwise it blanks the title and hides both
		// buttons, and setActionBars undoes this.
		if (actionBars != null) {
			actionBars.setTitle("");
			actionBars.getLeft().setVisibility(View.GONE);
			actionBars.getRight().setVisibility(View.GONE);
		}
	}

	public static void setActionBars() {
		if (actionBars != null) {
			actionBars.setTitle("文章详情");
			actionBars.getLeft().setVisibility(View.VISIBLE);
			actionBars.getRight().setVisibility(View.VISIBLE);
		}
	}
}
