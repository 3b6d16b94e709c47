/*
 * Sets a new password after a forgotten one. It reuses the activity_wjmm layout, relabels its two
 * fields and button, and masks the input. The button checks that both fields are filled and equal,
 * then posts the id and the new password to /app/resetPassByForget with a progress indicator, and
 * closes the screen on success.
 */
package com.telnonix.youxueyi;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.extra.PostResponse;

public class XiugaimimaActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText password;
	@Gum(resId = R.id.editText2)
	EditText password1;
	@Gum(resId = R.id.button1)
	Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wjmm);
		telnonixActionBar().setTitle("密码重设");
		password.setHint("请输入新密码");
		password1.setHint("请再次输入新密码");
		password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		button.setText("确 定");
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If either field is empty, the click does nothing and shows no message.
				if(!"".equals(password.getText().toString())&&!"".equals(password1.getText().toString())){
					if(!password.getText().toString().equals(password1.getText().toString())){
						showShort("两次输入密码不一致");
					}else{
						AntsPost.post("/app/resetPassByForget")
						.param("id", getIntent().getStringExtra(_ID))
						.param("password", password.getText())
						.setProgress(XiugaimimaActivity.this)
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
		});

		
		
	}

}
