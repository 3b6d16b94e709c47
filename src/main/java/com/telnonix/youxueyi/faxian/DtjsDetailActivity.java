/*
 * Shows one post's reply thread, hosted in DtjsDetailListFragment, and lets a signed-in user post
 * a reply. The post comes from this class's own static record field, which is separate from
 * DtjgDetailActivity.record. The field is saved to and restored from the instance state as JSON.
 * The fragment reads the same field for its header and its reply query. A successful reply hides
 * the keyboard, clears the input, calls expireDtjs and reloads the fragment's list.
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

public class DtjsDetailActivity extends TelnonixActivity {

	/**
	 * Read by DtjsDetailListFragment for its header and reply query. It must be non-null before
	 * state is saved or the fragment builds its views.
	 */
	public static Record record;
	DtjsDetailListFragment dd;
	@Gum(resId=R.id.editText1)
	EditText editText;
	@Gum(resId=R.id.button1)
	Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A screen the system restores in a new process takes its record from the saved state.
		if (savedInstanceState != null)
			record = new Record(Json.fromJsonAsMap(Object.class, savedInstanceState.getString("record")));
		// The record is set before this call, so it is in place before any fragment work starts.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tlz_hflz);
		telnonixActionBar().setTitle("评论详情");
		dd=new DtjsDetailListFragment();
		// Uses replace rather than add, so a fragment restored into the frame is swapped out and
		// dd stays the one on screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, dd).commit();
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Accounts accounts = Accounts.me(DtjsDetailActivity.this);
				try {
					// Without a login the click only starts the login flow and returns; no reply
					// is sent.
					accounts.requireLogin();
				} catch (UnLoginException e) {
					accounts.smartLogin();
					return;
				}
				Accounts.AccountInfo accountInfo = accounts.accountInfo();
				Accounts.UserView userView = accounts.userView();
				String cnotent=editText.getText().toString();
				// Only an exactly empty string is refused; text made only of spaces is still
				// posted.
				if("".equals(cnotent)){
					showShort("请输入回复内容");
				}else {
					
					// Posts to the same reply endpoint as the other detail screen, keyed by this
					// post's id and the replying user's id and type.
					AntsPost.post(
							"/app/dt/dongtai/replay")
							.param("content",cnotent)
							.param("dt_id",record.getString("id"))
							.param("replay_id",userView.userId())
							.param("replay_type",accountInfo.getUserType() )
							.setProgress(DtjsDetailActivity.this)
							.setResponse(new PostResponse() {

										@Override
										public void onPostSuccess(
												AntsPost antsPost,
												String msg, Record data,
												Record body) {
											InputMethodManager imm = (InputMethodManager)DtjsDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
											if(imm.isActive()){
												
												imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
												//输入法关闭
											}
											editText.setText("");
											CommonExpire.expireDtjs();
											// Reloads the reply list in the fragment so the new
											// reply shows up.
											dd.refreshPage(true);

										}

									}).request();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads back.
		outState.putString("record", Json.toJson(record.getMap()));
	}
}
