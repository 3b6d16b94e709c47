/*
 * Detail and purchase screen for one goods item, identified by the _ID intent extra. onCreate
 * requests "/app/shangcheng/detial". On success it stores the record, loads the "jianjie" HTML
 * into the web view and fills the @Gum fields through Gums.dumpData. The buy button requires login
 * and a user type of "S", then asks for confirmation. It then posts the purchase with the student
 * id and goods id. On success it expires the cached data and opens JfspActivity.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.wo.xuesheng.JfspActivity;

public class JfscxqActivity extends TelnonixActivity {

	/**
	 * This field has no jsonField, so dumpData does not fill it. It is used only for the identity
	 * check in onClick.
	 */
	@Gum(resId=R.id.button1)
	Button button;
	/**
	 * Stays null until the detail request succeeds.
	 */
	Record record;
	@Gum(resId=R.id.imageView1,jsonField="pic")
	@Image
	ImageView imageView;
	@Gum(resId=R.id.textView1,jsonField="title")
	TextView textView1;
	@Gum(resId=R.id.textView8,jsonField="shangdian_name")
	TextView textView8;
	@Gum(resId=R.id.textView3,jsonField="goods_price")
	TextView textView3;
	@Gum(resId=R.id.textView7,jsonField="kucun")
	TextView textView7;
    /**
     * This field has no jsonField, so dumpData does not fill it. Its content comes only from the
     * loadDataWithBaseURL call on success.
     */
    @Gum(resId=R.id.textView5)
	WebView webView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_jfspxq);
		telnonixActionBar().setTitle("商品详情");
		AntsGet.get("/app/shangcheng/detial")
		.param("id", getIntent().getStringExtra(_ID))
		.setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet get, String message, Record data,
					Record record) {
				// The record is stored before binding, so it is set by the time the fields show
				// data.
				JfscxqActivity.this.record=record;
				// the base URL resolves relative links inside the description HTML
				webView.loadDataWithBaseURL("http://203.0.113.17:8080", record.getString("jianjie"),
						"text/html", "utf-8", null);
				Gums.dumpData(JfscxqActivity.this, record.getMap(), JfscxqActivity.this);
			}
		})
		.requestOnAntsQueue(antsQueue());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == button){
			final Accounts accounts=Accounts.me(JfscxqActivity.this);
			try {
				// When no user is logged in, requireLogin throws UnLoginException. smartLogin then
				// starts, and this tap is dropped, so the user has to press buy again after
				// logging in.
				accounts.requireLogin();
			} catch (UnLoginException e) {
				accounts.smartLogin();
				return;
			}
			final Accounts.UserView userView = accounts.userView();
			Accounts.AccountInfo accountInfo = accounts.accountInfo();
			// Only user type "S" may buy. Any other type gets a short toast and never reaches the
			// confirm dialog.
			if(!accountInfo.getUserType().equals("S")){
				showShort("您不是学生不能购买！");
				return;
			}
			confirm("积分商城", "确认购买该商品？", new TelnonixConfirm.OnConfirm() {
				
				@Override
				public void confirmed() {
					AntsPost.post("/app/jfsc/goumai")
					.param("student_id", userView.userId())
					.param("goods_id", getIntent().getStringExtra(_ID))
					.setProgress(JfscxqActivity.this)
					
					.setResponse(new PostResponse() {
						@Override
						public void onPostSuccess(AntsPost post, String message,
								Record data, Record record) {
							// After a successful purchase the xyjf entry for this user and the goods
							// list are expired before the JfspActivity screen opens.
							CommonExpire.expireXyjf(userView.userId());
							PagerGet.get("/app/jfsc/list").expireCache();
							Intent intent=new Intent(JfscxqActivity.this,JfspActivity.class);
							startActivity(intent);
						}
					})
					.request();
					
				}
			});
			
		}
	}

}
