/*
 * Edits the student's nickname. After a login check, the field is filled from the cached user
 * name. The button posts the new name; on success the name is written into the cached user info
 * and saved, the login action is broadcast and the screen closes. Unlike the portrait upload, the
 * post goes through the activity's ants queue.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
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

import org.nutz.lang.Strings;

public class ModifyNameActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText editText1;

	@Gum(resId = R.id.button1)
	Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_st_name);
		telnonixActionBar().setTitle("修改昵称");
		final Accounts accounts = Accounts.me(this);
		final Accounts.UserView userView;
		try {
			// When the user is not logged in, login starts and onCreate returns before the button
			// gets a listener, so this screen cannot post.
			accounts.requireLogin();
		} catch (UnLoginException e) {
			accounts.smartLogin();
			return;
		}
		userView = accounts.userView();
		editText1.setText(userView.userName());

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Strings.isBlank treats empty and whitespace-only text as blank, so a name made
				// only of spaces is rejected.
				if (Strings.isBlank(editText1.getText())) {
					showShort("用户名不能为空！");
				} else {
				AntsPost.post("/app/user/yxxs/reName").param("id", userView.userId())
						.param("name", editText1.getText())
						.setProgress(ModifyNameActivity.this)
						.setResponse(new PostResponse() {
							@Override
							public void onPostSuccess(AntsPost ants, String msg, Record data, Record body) {
								// The cache takes the field's text as it is when the success
								// callback runs.
								userView.getUserInfo().getMap().put("name", editText1.getText());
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
