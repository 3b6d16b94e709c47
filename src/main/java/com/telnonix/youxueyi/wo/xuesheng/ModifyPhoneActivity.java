/*
 * Edits the bound phone number. It reuses the nickname layout with a phone hint and input type,
 * and otherwise follows the nickname screen's flow: login check, prefill from the cached phone,
 * validate, post through the ants queue, update and save the cache, broadcast and close.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

public class ModifyPhoneActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText editText1;

	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_st_name);
		telnonixActionBar().setTitle("修改绑定手机");
		editText1.setHint("请输入手机号码");
		// The phone input type only chooses the keyboard; the format rule is the regex checked on
		// click.
		editText1.setInputType(InputType.TYPE_CLASS_PHONE);
		final Accounts accounts = Accounts.me(this);
		final Accounts.UserView userView;
		try {
			accounts.requireLogin();
		} catch (UnLoginException e) {
			// Without a login, the login flow starts and the button is left without a listener.
			accounts.smartLogin();
			return;
		}
		userView = accounts.userView();
		editText1.setText(userView.phone());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The text must be exactly eleven digits starting with 1. For example, 12345678901
				// passes, while 1234567890 (ten digits) fails, as does any text with spaces or a
				// plus sign.
				if (!(editText1.getText().toString().matches("1\\d{10}"))) {
					showShort("手机号码格式不对！");
				} else {
				AntsPost.post("/app/user/yxxs/rePhone").param("id", userView.userId())
						.param("phone", editText1.getText())
						.setProgress(ModifyPhoneActivity.this)
						.setResponse(new PostResponse() {
							@Override
							public void onPostSuccess(AntsPost ants, String msg, Record data, Record body) {
								userView.getUserInfo().getMap().put("phone", editText1.getText());
								accounts.saveUserInfo();

								Intent intent = new Intent();
								intent.setAction(Accounts.BURRO_LOGIN_ACTION);
								intent.putExtra(Accounts.BURRO_LOGIN_STATUS, true);
								sendBroadcast(intent);

								finish();
							}
						}).requestOnAntsQueue(antsQueue());
			}
			}
		});
	}

}
