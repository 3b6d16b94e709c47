/*
 * Satisfaction survey: the user picks a score from a radio group, and the score is taken from the
 * button label into dengji. The submit button posts the score with the user's id and name and
 * closes the screen on success.
 */
package com.telnonix.youxueyi.wo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

public class MyddcActivity extends TelnonixActivity{
	
	@Gum(resId = R.id.radioGroup)
	RadioGroup radioGroup;
	@Gum(resId = R.id.button1)
	Button button;
	
	/**
	 * Empty until a radio button is checked; submit refuses to post while it is still empty.
	 */
	String dengji = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myddc);
		telnonixActionBar().setTitle("满意度调查");
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				int radioButtonId = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton)MyddcActivity.this.findViewById(radioButtonId);
				dengji = rb.getText().toString();
				// The score is the leading digits of the label. A label containing 10 keeps two
				// characters and any other keeps one, so a label starting with 10 yields 10 and
				// one starting with 7 yields 7. Labels must therefore begin with the number.
				if (dengji.indexOf("10") != -1) {
					dengji = dengji.substring(0, 2);
				}else {
					dengji = dengji.substring(0, 1);
				}
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ("".equals(dengji)) {
					showShort("请选择推荐值");
				}else {
					Accounts accounts = Accounts.me(MyddcActivity.this);
					try {
						// If this throws, the login flow starts and this tap is abandoned without
						// posting.
						accounts.requireLogin();
					} catch (Exception e) {
						accounts.smartLogin();
						return;
					}
					Accounts.UserView userView = accounts.userView();
					
					AntsPost.post("/app/myd")
						.param("user_id", userView.userId())
						.param("user_name", userView.userName())
						.param("myd", dengji)
						.setProgress(MyddcActivity.this)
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
