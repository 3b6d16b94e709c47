/*
 * Registration screen. Tapping the agreement text opens the agreement screen. The button validates
 * phone and passwords in order, shows the first failing message, and only then posts the form;
 * success closes the screen.
 */
package com.telnonix.youxueyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.extra.PostResponse;

/**
 * 注册：学生用户以手机号注册，可填写邀请码
 */
public class ZhuCeActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText phone;
	@Gum(resId = R.id.editText2)
	EditText password;
	@Gum(resId = R.id.editText3)
	EditText password1;
	@Gum(resId = R.id.editText4)
	EditText invitedCode;
	@Gum(resId = R.id.textView1)
	TextView xieyi;
	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuce);
		telnonixActionBar().setTitle("注册");
		xieyi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == xieyi) {
			startActivity(new Intent(this, XieYiActivity.class));
		}
		if (v == button) {
			// matches() requires the whole string to fit: exactly 11 digits with a leading 1, so
			// spaces or a country prefix fail.
			if (!phone.getText().toString().matches("1\\d{10}")) {
				showShort("请输入正确的手机号");
			} else if ("".equals(password.getText().toString())) {
				showShort("请输入密码");
			} else if (!password.getText().toString().equals(password1.getText().toString())) {
				showShort("两次输入密码不一致");
			} else {
				// The invite code is sent even when left empty.
				AntsPost.post("/app/register")
				.param("phone", phone.getText())
				.param("password", password.getText())
				.param("invited_code", invitedCode.getText())
				.setProgress(this)
				.setResponse(new PostResponse() {
					@Override
					public void onPostSuccess(AntsPost request,
							String message, Record data, Record body) {
						finish();
					}
				}).request();
			}
		}
	}
}
