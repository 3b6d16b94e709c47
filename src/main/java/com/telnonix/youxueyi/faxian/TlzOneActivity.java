/*
 * Reply screen for one floor of a discussion thread. The floor's Record arrives through the static
 * record field; its "louceng" value titles the screen, and TlzOneListFragment reads the same
 * record. Sending a reply checks login and non-empty text, then posts the reply to
 * /app/taolunzu/addchild against the record's id. On success it clears the input, expires cached
 * detail data for the _ID extra and reloads the list. The record is also saved as JSON and read
 * back on recreate, because a static field is lost when the process is restarted.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.PostResponse;

import org.nutz.json.Json;

public class TlzOneActivity extends TelnonixActivity {
	/**
	 * Shared with TlzOneListFragment, which reads it for its header and its page request; the
	 * caller sets it before this screen starts.
	 */
	public static Record record;
	TlzOneListFragment to;
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.editText1)
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A screen the system restores in a new process takes its record from the saved state.
		if (savedInstanceState != null)
			record = new Record(Json.fromJsonAsMap(Object.class, savedInstanceState.getString("record")));
		// Restoring the record before super.onCreate puts it in place before the base class and
		// any restored fragment run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tlz_hflz);
		telnonixActionBar().setTitle("第" + record.getString("louceng") + "楼");
		to = new TlzOneListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, to).commit();
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Accounts accounts = Accounts.me(TlzOneActivity.this);
				try {
					// If the user is not logged in, smartLogin is started and this tap ends
					// without sending, so the user must tap again after logging in.
					accounts.requireLogin();
				} catch (UnLoginException e) {

					accounts.smartLogin();
					return;
				}
				Accounts.AccountInfo accountInfo = accounts.accountInfo();
				final Accounts.UserView userView = accounts.userView();

				String content = editText.getText().toString();
				// Only the exact empty string is rejected; text made only of whitespace is still
				// sent.
				if ("".equals(content)) {
					showShort("请输入回复内容");
					return;
				} else {
					AntsPost.post("/app/taolunzu/addchild")
							.param("content", content)
							.param("detials_id", record.getString("id"))
							.param("replay_id", userView.userId())
							.param("replay_type", accountInfo.getUserType())
							.setProgress(TlzOneActivity.this)
							.setResponse(new PostResponse() {

								@Override
								public void onPostSuccess(AntsPost antsPost,
										String msg, Record data, Record body) {
									// 隐藏键盘
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

									}
									editText.setText("");
									// The cache expiry is keyed by the _ID extra, not by the
									// record's own id.
									CommonExpire.expireTzlDetail(getIntent()
											.getStringExtra(_ID));
									to.refreshPage(true);
								}
							}).request();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as JSON of the record's map, so onCreate can rebuild it with Json.fromJsonAsMap.
		outState.putString("record", Json.toJson(record.getMap()));
	}
}
