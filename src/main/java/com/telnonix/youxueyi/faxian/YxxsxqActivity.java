/*
 * Shows one standout student's detail, loaded by the _ID extra. Gums.dumpData fills every field
 * that has a jsonField from the response. The teacher and course ids are kept for navigation, and
 * the flower count is drawn by hand with a cap. Tapping the teacher block opens JsxqActivity and
 * tapping the course block opens KcxqActivity, each with the stored id.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.gum.Gums;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.NestScrollViewActivity;
import com.telnonix.youxueyi.kecheng.JsxqActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

public class YxxsxqActivity extends NestScrollViewActivity {
	@Gum(resId = R.id.linearLayout2)
	LinearLayout keychengLayout;
	@Gum(jsonField = "student_portrait", resId = R.id.imageView1)
	@Image(defaultImage = R.drawable.defalut_portrait, display = RoundBitmap.class)
	ImageView portrait;
	@Gum(jsonField = "xingji", resId = R.id.ratingBar1)
	RatingBar star;
	@Gum(jsonField = "student_name", resId = R.id.textView1)
	TextView name;
	@Gum(jsonField = "course_name", resId = R.id.textView7)
	TextView nameTextView;
	/**
	 * Two JSON keys fill the two %s in order, for example "name | fenlei_name".
	 */
	@Gum(format = "%s | %s", jsonField = "name,fenlei_name", resId = R.id.textView8)
	TextView subTextView;
	@Gum(jsonField = "pic", resId = R.id.imageView3)
	@Image(defaultImage = R.drawable.mrtx_kecheng)
	ImageView picImageView;
	@Gum(jsonField = "teacher_portrait", resId = R.id.imageView2)
	@Image(defaultImage = R.drawable.mrtx_laoshi, display = RoundBitmap.class)
	ImageView teacher_portrait;
	@Gum(jsonField = "teacher_name", resId = R.id.textView3)
	TextView teacher_name;
	/**
	 * It has no jsonField, so dumpData leaves it alone; onGetSuccess sets it from flower_num.
	 */
	@Gum(resId = R.id.ratingBar2)
	RatingBar flower_num;
	@Gum(resId = R.id.textView6)
	TextView zong;
	@Gum(resId = R.id.linearLayout3)
	LinearLayout linearLayout3;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;
	String id;
	String teacher_id;
	String course_id;
	String flower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxxs);
		telnonixActionBar().setTitle("优秀学生详情");
		id = getIntent().getStringExtra(_ID);
		AntsGet.get("/app/user/yxxs/detail").sendCacheDataOnFail(true)
				.param("id", id).setProgress(telnonixActionBar())
				.setProgress(telnonixActionBar())
				.setResponse(new GetResponse() {
					@Override
					public void onGetSuccess(AntsGet get, String msg,
							Record data, Record body) {
						// Binds the annotated views first; the ids kept below are used only later,
						// by onClick.
						Gums.dumpData(YxxsxqActivity.this, body.getMap(),
								YxxsxqActivity.this);
						teacher_id = body.getString("teacher_id");
						course_id = body.getString("course_id");
						flower = body.getString("flower_num");
						// The rating bar shows at most 5. For example, "8" gives a rating of 5 and
						// zong showing "(共8朵)", while "3" gives a rating of 3 and leaves zong
						// unchanged.
						if (Integer.valueOf(flower) > 5) {
							flower_num.setRating(5);
							zong.setVisibility(View.VISIBLE);
							zong.setText("(共" + flower + "朵)");
						} else {
							flower_num.setRating(Integer.valueOf(flower));
						}
						// The click listeners are attached only after the load, so a tap before
						// the data arrives opens nothing with an unset id.
						linearLayout3.setOnClickListener(YxxsxqActivity.this);
						relativeLayout.setOnClickListener(YxxsxqActivity.this);
					}
				}).submitOnAntsQueue(antsQueue());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The views are compared by reference against the bound fields: the teacher block uses
		// teacher_id and the course block uses course_id.
		if (v == linearLayout3) {
			Intent intent = new Intent();
			intent.setClass(this, JsxqActivity.class);
			intent.putExtra(_ID, teacher_id);
			startActivity(intent);
		}
		if (v == relativeLayout) {
			Intent intent = new Intent();
			intent.setClass(this, KcxqActivity.class);
			intent.putExtra(_ID, course_id);
			startActivity(intent);

		}
	}
}
