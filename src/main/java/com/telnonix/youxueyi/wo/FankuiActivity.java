/*
 * Feedback screen: the user types text, and a tap posts it with the logged-in user's id and name.
 * A successful post closes the screen.
 */
package com.telnonix.youxueyi.wo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

public class FankuiActivity extends TelnonixActivity {
	
	@Gum(resId = R.id.editText1)
	EditText editText1;
	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		telnonixActionBar().setTitle("应用反馈");
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = editText1.getText().toString();
				// Only a completely empty string is rejected; text made only of whitespace passes
				// this check and is sent.
				if ("".equals(content)) {
					showShort("反馈内容不能为空");
				} else {
					Accounts accounts = Accounts.me(FankuiActivity.this);
					// Any exception from requireLogin is treated as not being logged in. The login
					// flow starts and nothing is sent, so the user must tap again after logging
					// in.
					try {
						accounts.requireLogin();
					} catch (Exception e) {
						accounts.smartLogin();
						return;
					}
					Accounts.UserView userView = accounts.userView();
					
					AntsPost.post("/app/feedback")
						.param("user_id", userView.userId())
						.param("user_name", userView.userName())
						.param("content", content)
						.setProgress(FankuiActivity.this)
						.setResponse(new PostResponse() {
							
							@Override
							public void onPostSuccess(AntsPost antsPost, String message, Record data, Record body) {
								finish();
							}
						})
						.request();
				}
				
			}
		});
	}

}
