/*
 * Shows one course's details and lets the user follow it, buy it, call the school, open its school
 * or reviews, and share an invite message through ShareSDK. onCreate reads the course id from the
 * intent, posts it to a second endpoint, and calls begin to fetch the detail record. That record
 * goes to Gums.dumpData along with this activity, whose @Gum fields name the JSON field each view
 * shows, and the price, phone and school values are kept for the click handlers. onClick
 * dispatches on the clicked view, and follow and purchase require login and a student account.
 * Share results arrive on the PlatformActionListener callbacks and are passed as message codes
 * through UIHandler to handleMessage, which shows a toast.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActionBar;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.MyScrollView;
import com.telnonix.youxueyi.extra.MyWebView;
import com.telnonix.youxueyi.extra.NestScrollViewActivity;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.wo.xuesheng.DpkcActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;

import java.util.HashMap;
import java.util.List;

public class KcxqActivity extends NestScrollViewActivity implements PlatformActionListener,Handler.Callback{
	@Gum(resId = R.id.button1)
	Button button1;
	@Gum(resId = R.id.button3)
	Button button3;
	/**
	 * When the price is empty or zero, begin replaces this label with one that shows no amount.
	 */
	@Gum(resId = R.id.button2, format = "购  买(￥%s)", jsonField = "goods_prices")
	Button button2;
	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout relativeLayout3;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativeLayout4;
	@Gum(resId = R.id.linearLayout3)
	LinearLayout layout1;
	@Gum(resId = R.id.imageView1, jsonField = "pic")
	@Image(defaultImage = R.drawable.mrtx_kecheng)
	ImageView imageView;
	@Gum(resId = R.id.imageView2, jsonField = "school_portrait")
	@Image(display = RoundBitmap.class, defaultImage = R.drawable.jgmrtx, anim = R.anim.telnonix_rolate_45)
	ImageView imageView1;
	@Gum(resId = R.id.textView1, jsonField = "course_name")
	TextView courseTextView;
	@Gum(resId = R.id.textView4, jsonField = "kc")
	TextView kcTextView;
	@Gum(resId = R.id.textView14, jsonField = "xqhj")
	TextView xqhjTextView;
	@Gum(resId = R.id.textView12, jsonField = "szll")
	TextView szllTextView;
	@Gum(resId = R.id.textView10, jsonField = "jxzl")
	TextView jxzlTextView;
	@Gum(resId = R.id.textView5, jsonField = "fenlei_name")
	TextView shxsTextView;
	@Gum(resId = R.id.textView01, jsonField = "course_hour")
	TextView keshiTextView;
	@Gum(resId = R.id.textView7, jsonField = "school_name")
	TextView jigou;
	@Gum(resId = R.id.textView8, jsonField = "school_addr")
	TextView addrTextView;
	@Gum(resId = R.id.textView16, jsonField = "jttj")
	TextView jttjTextView;
	@Gum(resId = R.id.ratingBar1, jsonField = "xingji")
	RatingBar ratingBar1;
	@Gum(resId = R.id.textView19, jsonField = "pingjia_num")
	TextView pingTextView;
	@Gum(resId = R.id.scrollView1)
	MyScrollView msv;
	@Gum(resId = R.id.webView1)
	MyWebView mwv;
	/**
	 * The course id comes from the _ID extra and is sent with every request here and passed to the
	 * school, review and rating screens.
	 */
	String id;
	/**
	 * Only passed through to DpkcActivity when button3 is tapped.
	 */
	String xkid;
	String school_id;
	/**
	 * Any non-null _DATA extra switches the screen to rating mode in onCreate.
	 */
	String data;
	String goods_prices;
	String imageString;
	/**
	 * A value of "Y" sends purchases through lygm instead of the plain order endpoint.
	 */
	String isling;
	String phone;
	/**
	 * These message codes are posted through UIHandler by the share callbacks and matched in
	 * handleMessage.
	 */
	private static final int SHARE_SUCCESS = 1;
	private static final int SHARE_CANCEL = 2;
	private static final int SHARE_ERROR = 3;
	
	Accounts.UserView userView;
	/**
	 * Static so that setActionBar and setActionBars can reach the action bar of the live instance
	 * without holding the activity.
	 */
	public static TelnonixActionBar actionBars;
	// true when the course has no price, so the buy button offers a phone call instead
	Boolean bool = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kcxq);
		telnonixActionBar().setTitle("课程详情");
		ShareSDK.initSDK(this);
		actionBars = telnonixActionBar();
		telnonixActionBar().getRight().setVisibility(View.VISIBLE);
		telnonixActionBar().getRight().setImageResource(R.drawable.share);
		
		telnonixActionBar().getRight().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Accounts account = Accounts.me(KcxqActivity.this);
				try {
					// Sharing needs the logged-in user's invite code, so a missing login starts
					// smartLogin and the share is abandoned.
					account.requireLogin();
				} catch (UnLoginException e) {
					account.smartLogin();
					return;
				}
				Record record = account.userView().getUserInfo();
				
				// The invite code is joined into the text first, then the link fills the %s
				// placeholder.
				onekeyShare(String.format("下载优学易，注册填写邀请码"+ record.getString("invited_code") + "，可兑换现金红包哦！%s", "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi  "));
				
			}
		});
		Intent intent = getIntent();
		id = intent.getStringExtra(_ID);
		xkid = intent.getStringExtra("xkid");
		data = intent.getStringExtra(_DATA);


		makeNest(msv, mwv);
		// Rating mode hides the follow and buy buttons and shows only button3, which opens the
		// rating screen.
		if (data != null) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			button3.setVisibility(View.VISIBLE);
		}
		begin();
		
		// Posts the course id once per creation; no response handler is set.
		AntsPost.post("/app/kecheng/djl").

		param("id", id)
				.requestOnAntsQueue(antsQueue());
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
	}
	public void begin() {
		AntsGet.get("/app/kecheng/detail").sendCacheDataOnFail(true).param("id", id).setProgress(telnonixActionBar())
				.setResponse(new GetResponse() {

					@Override
					public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
						
						// Binding runs first, so the text views already hold server values when
						// the stock check at the end reads them.
						Gums.dumpData(KcxqActivity.this, body.getMap(), KcxqActivity.this);
						school_id = body.getString("school_id");
						goods_prices  = body.getString("goods_prices");
						phone = body.getString("phone");
						// An empty price, or one that parses to zero such as "0.00", makes bool
						// true, so the buy button offers a phone call instead of an order.
						if(goods_prices.length() == 0 || Float.parseFloat(goods_prices) == 0){
							button2.setText("购  买");
							bool = true;
						}
						imageString = body.getString("pic");
						isling = body.getString("isling");
						// The course introduction is HTML, loaded with a fixed base URL so that
						// relative links and images resolve against it.
						mwv.loadDataWithBaseURL("http://203.0.113.17:8080", body.getString("course_jianjie"), "text/html", "utf-8", null);
						
						// The teacher list is read from the data record, not from body like the
						// other fields.
						biuldTeachers(data.getRecordList("teachers"));
						// A stock value of "0" is shown as the sold-out label.
						if (kcTextView.getText().equals("0"))
							kcTextView.setText("已售罄");
					}
				}).submitOnAntsQueue(antsQueue());
	}
	@Override
	public void onClick(View v) {
		// The left action bar button keeps the superclass behaviour.
		if(v== telnonixActionBar().getLeft()){
			super.onClick(v);
		}
		else if(v == relativeLayout3){
			Intent intent = new Intent(KcxqActivity.this, JgxqActivity.class);
			intent.putExtra(_ID, school_id);
			startActivity(intent);
		}
		else if(v == relativeLayout4){
			// A review count of "0" shows a toast instead of opening the review list.
			if("0".equals(pingTextView.getText())){
				showShort("该课程当前没有评价");
			}else{
				Intent intent = new Intent(KcxqActivity.this,
						DpxqActivity.class);
				intent.putExtra(_ID, id);
				startActivity(intent);
			}
		}
		
		else{
			// Every remaining view needs a login; a failed check starts smartLogin and drops the
			// tap, and userView is set only past this point.
			Accounts account = Accounts.me(this);
			try {
				account.requireLogin();
			} catch (Exception e) {
				account.smartLogin();
				return;
			}
			userView = account.userView();
			if (v == button1) {
				// Only user type "S" may follow. The cached followed-courses list is expired only
				// when the server returns that exact success message.
				if("S".equals(account.accountInfo().getUserType())){
					AntsPost.post("/app/mycare/addMycare")
					.param("user_id", userView.userId())
					.param("care_id", id)
					.param("care_type", "C")
					.setProgress(this)
					.setResponse(new PostResponse(){

						@Override
						public void onPostSuccess(AntsPost antsPost,
								String msg, Record data, Record body) {
							
							if ("关注成功".equals(msg)) {
								CommonExpire.expireKcgz();
							}
						}
						
					})
					.request();
				}else{
					showShort("只有学生才能关注");
				}
			
			}
			if (v == button2) {
				if("S".equals(account.accountInfo().getUserType())){
					// Order of checks: isling "Y" uses lygm even when the price is zero; otherwise
					// a zero price offers a call; otherwise a direct order is placed.
					if ("Y".equals(isling)) {
						lygm();
					}else if(bool){
						confirm("拨打学校电话咨询", phone, new TelnonixConfirm.OnConfirm() {
							
							@Override
							public void confirmed() {
								// ACTION_CALL dials at once rather than opening the dialer, which
								// Android permits only with the call permission.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));  
								startActivity(intent);
							}
						});
					}else{
						confirm("提示", "确认购买该课程？", new TelnonixConfirm.OnConfirm() {
							
							@Override
							public void confirmed() {
								// On success the user's cached order list is expired before the
								// order screen opens, so that screen fetches the new order.
								AntsPost.post("/app/dingdan/djgm")
										.param("student_id", userView.userId()).param("gmdj", goods_prices)
										.param("goods_type", "C").param("goods_id", id).param("school_id", school_id)
										.param("goods_pic", imageString).param("title", courseTextView.getText()).setProgress(KcxqActivity.this)
										.setResponse(new PostResponse() {

											@Override
											public void onPostSuccess(AntsPost antsPost, String msg, Record data,
													Record body) {
												CommonExpire.expireWddd(userView.userId());
												Intent intent = new Intent(KcxqActivity.this,
														WdddActivity.class);
												startActivity(intent);

											}

										}).request();
								
							}
						});
						
					}
					
					
				}else{
					showShort("只有学生才能购买课程");
				}
                

			}
			if (v == button3) {
				Intent intent = new Intent(KcxqActivity.this,
						DpkcActivity.class);
				intent.putExtra(_ID, id);
				intent.putExtra("xkid", xkid);
				// This request code is the one onActivityResult checks before refreshing.
				KcxqActivity.this.startActivityForResult(intent, 44696);
			}
		}
		
	}

	/**
	 * Same confirmation and parameters as the direct order, but posted to the lygm endpoint. It
	 * relies on userView being set by onClick's login check.
	 */
	protected void lygm() {
		confirm("提示", "确认购买该课程？", new TelnonixConfirm.OnConfirm() {
			
			@Override
			public void confirmed() {
				AntsPost.post("/app/dingdan/lygm")
						.param("student_id", userView.userId())
						.param("gmdj", goods_prices)
						.param("goods_type", "C")
						.param("goods_id", id)
						.param("school_id", school_id)
						.param("goods_pic", imageString)
						.param("title", courseTextView.getText()).setProgress(KcxqActivity.this)
						.setResponse(new PostResponse() {

							@Override
							public void onPostSuccess(AntsPost antsPost, String msg, Record data,
									Record body) {
								CommonExpire.expireWddd(userView.userId());
								Intent intent = new Intent(KcxqActivity.this,
										WdddActivity.class);
								startActivity(intent);

							}

						}).request();
				
			}
		});
		
	}
	// Refreshes the review count after a review was submitted
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only when the rating screen returned an intent whose _DATA extra is "true". The
		// detail is fetched again, but only the review count is updated.
		if(requestCode == 44696&&data != null&&"true".equals(data.getStringExtra(_DATA))){
			AntsGet.get("/app/kecheng/detail").sendCacheDataOnFail(true).param("id", id).setProgress(telnonixActionBar())
			.setResponse(new GetResponse() {
				
				@Override
				public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
					
					pingTextView.setText(body.getString("pingjia_num"));
					alert("提示", "评价成功");
				}
			}).submitOnAntsQueue(antsQueue());
		}
		
	}

	/**
	 * Inflates one cell per teacher into layout1 and binds that teacher's record to it through a
	 * TeahcerRecordView.
	 */
	private void biuldTeachers(List<Record> teachers) {
		for (Record r : teachers) {
			View v = getLayoutInflater().inflate(R.layout.cell_jgjs, layout1, false);
			layout1.addView(v);
			RecordView rv = new TeahcerRecordView(antsQueue(), v);
			rv.setData(r);
		}
	}

	/**
	 * Binds a teacher's name and portrait into a cell, and on a click opens JsxqActivity with the
	 * "id" field of the bound record.
	 */
	private class TeahcerRecordView extends RecordView {

		@Gum(resId = R.id.textView1, jsonField = "name")
		TextView textView1;
		@Gum(resId = R.id.imageView1, jsonField = "portrait")
		@Image(display = RoundBitmap.class, defaultImage = R.drawable.mrtx_laoshi)
		ImageView imageView1;

		public TeahcerRecordView(AntsQueue _queue, View _view) {
			super(_queue, _view);
			_view.setBackgroundResource(R.drawable.clickable_background_sel);
			_view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(KcxqActivity.this, JsxqActivity.class);
			intent.putExtra(_ID, getData().getString("id"));
			KcxqActivity.this.startActivity(intent);
		}
	}
	/**
	 * The title URL, link and site URL all point to the same download page. Setting the callback
	 * to this activity routes results to onCancel, onComplete and onError.
	 */
	private void onekeyShare(String text) {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize(); 

		oks.setNotification(R.drawable.logo, getString(R.string.app_name));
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
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Log.i("", "onCancel");
		// Only share actions are reported; other platform actions are ignored.
		if (arg1 == Platform.ACTION_SHARE) {

			UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
		}
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Log.i("", "onComplete");
		// The callback may arrive off the main thread, so the action bar is restored on the UI
		// thread, undoing what setActionBar hides.
		runOnUiThread(new Runnable() {
			public void run() {
				telnonixActionBar().setTitle("课程详情");
				telnonixActionBar().getLeft().setVisibility(View.VISIBLE);
				telnonixActionBar().getRight().setVisibility(View.VISIBLE);
			}
		});
		if (arg1 == Platform.ACTION_SHARE) {
			
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			Log.i("", "响应分享事件");
		}
		if(arg1==1){
			Log.i("", "响应分享文本事件");
			UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
			
			Log.i("", "..");
		}
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		System.out.println(arg0);
		System.out.println(arg2);
		Log.i("", "onError");
		if (arg1 == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_ERROR, this);
		}
	}
	/**
	 * Maps each share code to a toast. Returning false tells the handler the message was not fully
	 * consumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		Log.i("", "what = " + msg.what);
		switch (msg.what) {
		case SHARE_SUCCESS:
			Log.i("", "arg1 = " + "分享成功");
			Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			break;
		case SHARE_CANCEL:
			Log.i("", "arg1 = " + "取消分享");
			Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
			break;
		case SHARE_ERROR:
			Log.i("", "arg1 = " + "分享错误");
			Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		return false;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static is cleared only if it still holds this instance's bar, so a newer instance's
		// reference survives this one being destroyed.
		if (actionBars == telnonixActionBar())
			actionBars = null;
	}

	// Hides the title and both action bar buttons
	public static void setActionBar() {
		 // Does nothing once no instance is alive, since onDestroy has cleared the reference.
		 if(actionBars!=null){
				actionBars.setTitle("");
				actionBars.getLeft().setVisibility(View.GONE);
				actionBars.getRight().setVisibility(View.GONE);
		 }
		
	}
	
	// Restores the title and both action bar buttons
	public static void setActionBars() {
		 if(actionBars!=null){
				actionBars.setTitle("课程详情");
				actionBars.getLeft().setVisibility(View.VISIBLE);
				actionBars.getRight().setVisibility(View.VISIBLE);
		 }
		
		
	}

}
