/*
 * Screen for posting a new discussion question. The send button rejects empty text, requires
 * login, and then posts the text with the user's id and type to /app/taolunzu/addwt. On success it
 * sets result code 36, which TlzActivity answers by reloading its list, and closes. A failed post
 * only shows a toast and keeps the screen open, so the typed text stays for another try.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.R;

public class TlzfbwtActivity extends TelnonixActivity {
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.editText1)
	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fabuhuati);
		telnonixActionBar().setTitle("发布话题");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String wenti = editText.getText().toString();
				// The empty check comes before the login check, so an empty post never starts a
				// login.
				if ("".equals(wenti) || wenti == null) {
					showShort("请输入发布的话题");
					return;
				}
				 Accounts accounts=Accounts.me(TlzfbwtActivity.this);
					try {
						accounts.requireLogin();
					} catch (UnLoginException e) {
						// smartLogin starts the login flow and this tap ends; the user has to tap
						// send again afterwards.
						accounts.smartLogin();
						return;
					}
					final Accounts.AccountInfo accountInfo=accounts.accountInfo();
					Accounts.UserView userView=accounts.userView();
					AntsPost.post("/app/taolunzu/addwt")
					.param("wenti", wenti)
					.param("twr_id", userView.userId())
					.param("twr_type", accountInfo.getUserType())
					.setResponse(new Response() {
								@Override
								public void onRequestSuccess(
										AntsRequest antsRequest) {
									showShort("发布成功！");
									// Result 36 is the code that TlzActivity.onActivityResult
									// checks before refreshing its list.
									setResult(36);
									finish();
								}
								
								@Override
								public void onRequestFailure(
										AntsRequest antsRequest, Throwable t) {									
									showShort("发布失败！");
								}
							})
					.requestOnAntsQueue(antsQueue());
			}
		});
	}
}
