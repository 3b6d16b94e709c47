/*
 * Forgot-password screen. With a non-empty phone, the button posts phone and code, and on success
 * it opens the password-change screen and closes itself.
 */
package com.telnonix.youxueyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.extra.PostResponse;

/**
 * 忘记密码：以手机号和邀请码确认用户，再到密码重设
 */
public class WangjimimaActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText phone;
	@Gum(resId = R.id.editText2)
	EditText code;
	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjmm);
		telnonixActionBar().setTitle("忘记密码");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the phone field is checked for emptiness; an empty code is still sent.
		if (v == button && !"".equals(phone.getText().toString())) {
			AntsPost.post("/app/forgetPass")
			.param("phone", phone.getText())
			.param("code", code.getText())
			.setProgress(this)
			.setResponse(new PostResponse() {
				@Override
				public void onPostSuccess(AntsPost request,
						String message, Record data, Record body) {
					// The user id is read from the response body and carried in the _ID extra.
					startActivity(new Intent(WangjimimaActivity.this, XiugaimimaActivity.class)
							.putExtra(_ID, body.getString("id")));
					finish();
				}
			}).request();
		}
	}
}
