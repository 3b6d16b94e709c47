/*
 * Shows one discussion thread's original post and its replies, and lets the signed-in user post a
 * new reply. The thread is held in the static record, which TlzhflzListFragment reads both for its
 * header and for its request URL. The record is written into the saved state and read back from
 * it, so it survives the process being rebuilt. Sending a reply posts it, clears the input,
 * expires one of two caches in CommonExpire and then reloads the fragment's list.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Context;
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

public class TlzhflzActivity extends TelnonixActivity {
	@Gum(resId = R.id.editText1)
	EditText editText;
	@Gum(resId = R.id.button1)
	Button button;

	/**
	 * Shared with TlzhflzListFragment, which reads it in onViewCreated and configPagerGet, so it
	 * must hold the thread before the fragment's view is created.
	 */
	public static Record record;
	TlzhflzListFragment tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A screen the system restores in a new process takes its record from the saved state.
		if (savedInstanceState != null)
			record = new Record(Json.fromJsonAsMap(Object.class, savedInstanceState.getString("record")));
		// The record is set before super.onCreate, so anything that this call recreates already
		// sees the restored thread.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tlz_hflz);
		telnonixActionBar().setTitle("楼主");

		// Kept in a field so the reply callback can ask this same fragment to reload.
		tf = new TlzhflzListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, tf).commit();

		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Accounts accounts = Accounts.me(TlzhflzActivity.this);
				try {
					// requireLogin throws when no one is signed in; the handler starts the login
					// and returns, so nothing is posted and the user has to tap again.
					accounts.requireLogin();
				} catch (UnLoginException e) {
					accounts.smartLogin();
					return;
				}

				final Accounts.AccountInfo info = accounts.accountInfo();
				final Accounts.UserView userView = accounts.userView();
				String content = editText.getText().toString();
				// Only an exactly empty string is refused; content made only of spaces is still
				// sent.
				if ("".equals(content)) {
					showShort("请输入回复内容");
				} else {
					// wt_id is the thread id from record; replay_id and replay_type identify the
					// current user and their user type.
					AntsPost.post("/app/taolunzu/addhuifu")
							.param("content", content)
							.param("wt_id", record.getString("id"))
							.param("replay_id", userView.userId())
							.param("replay_type", info.getUserType())
							.setProgress(TlzhflzActivity.this)
							.setResponse(new PostResponse() {

								@Override
								public void onPostSuccess(AntsPost post,
										String msg, Record data, Record body) {
									// The _DATA extra chooses which cache to expire: the string
									// "true" expires the cache for this thread's id, and any other
									// value or a missing extra expires the general one.
									String pinned = getIntent().getStringExtra(
											_DATA);

									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									// Hides the soft keyboard after sending.
									if (imm.isActive()) {
										imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
									}
									// The input is emptied only after the server accepts the
									// reply, so a failed post keeps the typed text.
									editText.setText("");
									if ("true".equals(pinned)) {
										// 刷新主题详情
										CommonExpire
												.expireTzlzd(record
														.getString("id"));
									}else {
										CommonExpire.expireTzl();
									}
									// Reloads the replies so the new one shows up.
									tf.refreshPage(true);

								}

							}).request();

				}

			}

		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under "record", the key onCreate reads; the map goes out as JSON and comes back
		// through Json.fromJsonAsMap.
		outState.putString("record", Json.toJson(record.getMap()));
	}
}
