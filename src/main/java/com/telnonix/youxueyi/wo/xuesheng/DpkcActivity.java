/*
 * Lets a logged-in student rate a course with four star bars and a written comment, then posts
 * them to /app/kecheng/pingjia. The click handler checks the comment and requires a login. It then
 * builds the request from the intent extras "xkid" and _ID plus the four ratings. On success it
 * expires the cached course detail and closes. The ok field carries the outcome back: finish
 * always returns RESULT_OK, and _DATA is "true" only after a successful post.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

public class DpkcActivity extends TelnonixActivity {

	@Gum(resId = R.id.editText1)
	EditText editText1;
	@Gum(resId = R.id.ratingBar1)
	RatingBar jxzl;// 教学质量
	@Gum(resId = R.id.ratingBar2)
	RatingBar szll;
	@Gum(resId = R.id.ratingBar3)
	RatingBar xqhj;// 校区环境
	@Gum(resId = R.id.ratingBar4)
	RatingBar jttj;
	@Gum(resId = R.id.button1)
	Button button;
	String ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dpkc);
		telnonixActionBar().setTitle("点评课程");
		// Starts as "false" so that leaving without posting, for example by pressing back, still
		// reports that no review was saved.
		ok = "false";
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editText1.getText().toString();
				// Only an exactly empty string is rejected here; a comment made of spaces passes
				// this check.
				if ("".equals(content)) {
					showShort("评语不能为空");
					return;
				}
				Accounts accounts = Accounts.me(DpkcActivity.this);
				// If requireLogin throws, smartLogin is started and this click ends, so the user
				// must tap the button again after logging in.
				try {
					accounts.requireLogin();
				} catch (Exception e) {
					accounts.smartLogin();
					return;
				}
				Accounts.UserView userView = accounts.userView();

				AntsPost.post("/app/kecheng/pingjia").param("id", getIntent().getStringExtra("xkid"))
						.param("student_id", userView.userId())
						.param("course_id", getIntent().getStringExtra(_ID))
						.param("jxzl", jxzl.getRating())
						.param("szll", szll.getRating())
						.param("xqhj", xqhj.getRating())
						.param("jttj", jttj.getRating())
						.param("pingjia", content).setProgress(DpkcActivity.this)
						.setResponse(new PostResponse() {

							@Override
							public void onPostSuccess(AntsPost antsPost, String msg, Record data, Record body) {
								// Expires the cached course detail for this course id, so that
								// page reloads and shows the new review.
								CommonExpire.expireKcxq(getIntent().getStringExtra(_ID));
								ok = "true";
								finish();
							}
						}).request();
			}

		});
	}

	@Override
	public void finish() {
		Intent output = new Intent();
		output.putExtra(_DATA, ok);
		setResult(RESULT_OK, output);
		super.finish();
	}
}
