/*
 * Shows one order's detail to a student. onCreate requests /app/dingdan/detial with the id from
 * the _ID extra. On success, Gums.dumpData fills the @Gum views from the body by their jsonField.
 * onInjected turns the injected status code into a readable label. goods_type and goods_id from
 * the same body are kept, and only then does the goods row become clickable, so that onClick can
 * open the activity or course detail for that id.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.gum.Gums;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.huodong.HuodongxiangqingActivity;

/**
 * 订单详情（学生）
 */
public class DingDanKeCengActivity extends TelnonixActivity implements YouxeConst {

	/**
	 * This row is only made visible here when the status code is YFK.
	 */
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;

	/**
	 * goods_type and goods_id stay null until the detail request succeeds, which is also when the
	 * click listener that reads them is attached.
	 */
	String goods_type;
	String goods_id;

	@Gum(jsonField = "order_no", resId = R.id.textView2)
	TextView order_no;
	@Gum(jsonField = "goods_pic", resId = R.id.imageView1)
	@Image(defaultImage = R.drawable.mrtx_kecheng)
	ImageView goods_pic;
	@Gum(jsonField = "title", resId = R.id.textView5)
	TextView title;
	@Gum(jsonField = "school_name", resId = R.id.textView6)
	TextView school_name;
	/**
	 * The price is shown through the format, so a gmdj value of 980 appears as ￥980.
	 */
	@Gum(jsonField = "gmdj", resId = R.id.textView8, format = "￥%s")
	TextView gmdj;
	@Gum(jsonField = "status", resId = R.id.textView3)
	TextView status;
	@Gum(jsonField = "in_date", resId = R.id.textView9)
	TextView in_date;
	@Gum(jsonField = "yzm", resId = R.id.textView11)
	TextView yzm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddkc);
		telnonixActionBar().setTitle("订单详情");
		AntsGet.get("/app/dingdan/detial").param("id", getIntent().getStringExtra(_ID))
				.setProgress(telnonixActionBar()).setResponse(new GetResponse() {

					@Override
					public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
						Gums.dumpData(DingDanKeCengActivity.this, body.getMap(), DingDanKeCengActivity.this);
						goods_type = body.getString("goods_type");
						goods_id = body.getString("goods_id");
						// The listener is attached only after goods_type and goods_id are set, so
						// tapping the row before the answer arrives starts nothing.
						relativeLayout2.setOnClickListener(DingDanKeCengActivity.this);
					}
				}).submitOnAntsQueue(antsQueue());
	}

	@Override
	public void onInjected(View view, String value) {
		super.onInjected(view, value);
		// Only the status view is handled, and it is mapped code by code. YFK also reveals
		// relativeLayout1. A code matching none of the four leaves the text as the injection set
		// it.
		if (view == status) {
			if ("YFK".equals(value)) {
				status.setText("已付款");
				relativeLayout1.setVisibility(View.VISIBLE);
			} else if ("WFK".equals(value)) {
				status.setText("未付款");
			} else if ("YQX".equals(value)) {
				status.setText("已取消");
			} else if ("YYZ".equals(value)) {
				status.setText("已验证");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == relativeLayout2) {
			Intent intent = null;
			// Goods type H opens the activity detail and C opens the course detail. Any other
			// type, or none, leaves intent null, so the tap does nothing.
			if ("H".equals(goods_type)) {
				intent = new Intent(this, HuodongxiangqingActivity.class);
			} else if ("C".equals(goods_type)) {
				intent = new Intent(this, KcxqActivity.class);
			}
			if (intent != null) {
				// The goods id travels under _ID, the same key this screen reads its own order id
				// from.
				intent.putExtra(_ID, goods_id);
				startActivity(intent);
			}
		}
	}
}
