/*
 * Shows a detail screen for the record whose id arrives in the launching intent. onCreate requests
 * that record's detail and binds the response body onto the annotated views through Gums.dumpData.
 * It also loads an HTML field into the nested web view and adds one clickable row per course from
 * the data list. The response fills school_id and phone, which the click handlers read later.
 * Before the response arrives, those fields are still null.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.util.AppUtils;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.MyScrollView;
import com.telnonix.youxueyi.extra.MyWebView;
import com.telnonix.youxueyi.extra.NestScrollViewActivity;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.faxian.JgxqActivity;

import java.util.List;

public class JsxqActivity extends NestScrollViewActivity {

	@Gum(jsonField = "school_portrait", resId = R.id.imageView2)
	@Image(display = RoundBitmap.class, defaultImage = R.drawable.jgmrtx)
	ImageView jgImageView;

	@Gum(jsonField = "teacher_portrait", resId = R.id.imageView1)
	@Image(display = RoundBitmap.class, defaultImage = R.drawable.mrtx_laoshi)
	ImageView teacher_portrait;

	/**
	 * No jsonField is given, so only the view is bound here; its content is loaded by hand in
	 * onGetSuccess.
	 */
	@Gum(resId = R.id.webView1)
	MyWebView mwv;

	@Gum(jsonField = "teacher_name", resId = R.id.textView1)
	TextView teacher_name;

	@Gum(jsonField = "school_name", resId = R.id.textView3)
	TextView school_name;

	@Gum(jsonField = "addr", resId = R.id.textView4)
	TextView school_addr;

	@Gum(jsonField = "jxzl", resId = R.id.textView6)
	TextView jxzlTextView;

	@Gum(jsonField = "xqhj", resId = R.id.textView10)
	TextView xqhjTextView;

	@Gum(jsonField = "jttj", resId = R.id.textView12)
	TextView jttjTextView;

	@Gum(jsonField = "szll", resId = R.id.textView8)
	TextView szllTextView;

	@Gum(jsonField = "pingfen", resId = R.id.ratingBar1)
	RatingBar ratingBar;

	@Gum(jsonField = "pingjia_num", resId = R.id.textView19)
	TextView pingTextView;

	@Gum(resId = R.id.scrollView1)
	MyScrollView msv;

	@Gum(resId = R.id.linearLayout2)
	LinearLayout keychengLayout;// 课程展示

	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;

	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativeLayout4;

	@Gum(resId = R.id.button1)
	Button button1;

	@Gum(resId = R.id.button2)
	Button button2;
	/**
	 * These fields are assigned in code: id in onCreate, school_id and phone in onGetSuccess, and
	 * userView in the button handlers.
	 */
	Accounts.UserView userView;
	String school_id;
	String id;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsxq);

		telnonixActionBar().setTitle("教师详情");

		// The same id is used as the detail request parameter, as the extra for the evaluation
		// screen, and as care_id when following.
		id = getIntent().getStringExtra(_ID);

		// This is called before the request is submitted, so the scroll view and web view are
		// already paired when content arrives.
		makeNest(msv, mwv);

		AntsGet.get("/app/user/jsfc/detail")//
				.sendCacheDataOnFail(true)//
				.param("id", id)//
				.setProgress(telnonixActionBar())//
				.setResponse(new GetResponse() {

					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record data, Record body) {
						// Detail fields come from body, but the course list comes from data, so
						// the two parts of the response feed different views.
						Gums.dumpData(JsxqActivity.this, body.getMap(),
								JsxqActivity.this);
						school_id = body.getString("school_id");
						phone = body.getString("phone");
						// HTML text is loaded with a fixed base URL, so relative links and images
						// in it resolve against that host.
						mwv.loadDataWithBaseURL("http://203.0.113.10:8080",
								body.getString("ziwojianjie"), "text/html",
								"utf-8", null);
						biuldKecheng(data.getRecordList("kecheng"));
					};

				}).submitOnAntsQueue(antsQueue());

		// This passes school_id as it stands at click time, which is null until the detail
		// response has been handled.
		relativeLayout2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent1 = new Intent(JsxqActivity.this,
						JgxqActivity.class);
				intent1.putExtra(_ID, school_id);
				startActivity(intent1);

			}
		});

		relativeLayout4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(JsxqActivity.this,
						PingjiaActivity.class);
				intent.putExtra(_ID, id);
				startActivity(intent);
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Accounts accounts = Accounts.me(JsxqActivity.this);
				try {
					// requireLogin throws when no user is logged in; the handler then starts the
					// login flow and returns without sending anything.
					accounts.requireLogin();
				} catch (Exception e) {
					accounts.smartLogin();
					return;
				}
				if ("S".equals(accounts.accountInfo().getUserType())) {
					userView = accounts.userView();
					// Only user type "S" reaches this request. It sends care_type "T" with this
					// screen's id.
					AntsPost.post("/app/mycare/addMycare")
							.param("user_id", userView.userId())
							.param("care_id", id).param("care_type", "T")
							.setProgress(JsxqActivity.this)
							.setResponse(new PostResponse() {

								@Override
								public void onPostSuccess(AntsPost antsPost,
										String msg, Record data, Record body) {
									// CommonExpire.expireJsgz runs only when the message equals
									// this exact text; any other success message leaves it
									// uncalled.
									if ("关注成功".equals(msg)) {
										CommonExpire.expireJsgz();
									}
								}

							}).request();
				} else {
					showShort("只有学生才能关注");
				}
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Accounts accounts = Accounts.me(JsxqActivity.this);
				try {
					accounts.requireLogin();
				} catch (Exception e) {
					accounts.smartLogin();
					return;
				}
				if ("S".equals(accounts.accountInfo().getUserType())) {
					userView = accounts.userView();
					// A second gate requires huiyuan_type "B" in the logged-in user's info before
					// the confirm dialog is offered.
					if ("B".equals(userView.getUserInfo().getString(
							"huiyuan_type"))) {
						//拨打电话的逻辑
						confirm("提示", "确认拨打" + teacher_name.getText() + "电话："
								+ phone, new TelnonixConfirm.OnConfirm() {

							public void confirmed() {
								// ACTION_CALL places the call directly after confirmation, using
								// the phone value stored from the response.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + phone));
								startActivity(intent);
							}
						});
					} else {
						showShort("只有铂金会员才能咨询");
					}

				} else {
					showShort("只有学生才能咨询");
				}

			}
		});

	}

	/**
	 * For each course, inflates a row with attachToRoot false so it can be added by hand. A
	 * divider 1dp high with 10dp side margins is added before each row. Three courses give six
	 * children: line, row, line, row, line, row.
	 */
	private void biuldKecheng(List<Record> kecheng) {
		int margin = AppUtils.dip2px(JsxqActivity.this, 10);
		for (Record record : kecheng) {
			View cell = getLayoutInflater().inflate(R.layout.cell_jgkc,
					keychengLayout, false);
			// 横线
			View line = new View(cell.getContext());
			line.setBackgroundResource(R.color.yxe_lianghui);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppUtils.dip2px(JsxqActivity.this, 1));
			params.leftMargin = params.rightMargin = margin;
			keychengLayout.addView(line, params);
			keychengLayout.addView(cell);
			// Creating the view also installs its click handler; setData then binds the record
			// through the annotated fields.
			RecordView cellView = new KechengRecordView(antsQueue(), cell);
			cellView.setData(record);
		}
	}

	/**
	 * Binds one course record to a row. The format field joins two keys in order, so category_name
	 * "A" and fenlei_name "B" show as "A | B".
	 */
	private class KechengRecordView extends RecordView {

		@Gum(jsonField = "pic", resId = R.id.imageView1)
		@Image(defaultImage = R.drawable.mrtx_kecheng)
		ImageView picImageView;

		@Gum(jsonField = "course_name", resId = R.id.textView1)
		TextView nameTextView;

		@Gum(format = "%s | %s", jsonField = "category_name,fenlei_name", resId = R.id.textView2)
		TextView subTextView;

		@Gum(jsonField = "xingji", resId = R.id.ratingBar1)
		RatingBar star;

		public KechengRecordView(AntsQueue antsQueue, View view) {
			super(antsQueue, view);
			view.setBackgroundResource(R.drawable.clickable_background_sel);
			// Passing this as the listener routes row taps to onClick below.
			view.setOnClickListener(this);

		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(JsxqActivity.this, KcxqActivity.class);
			// The id comes from the record bound by setData, so each row opens its own course.
			intent.putExtra(JsxqActivity._ID, getData().getString("id"));
			startActivity(intent);

		}

	}

}
