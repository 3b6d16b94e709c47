/*
 * Shows one order's detail and lets the school verify it. onCreate loads mybookDetail for the id
 * in the intent and dumps the body into the Gum-annotated views. change() then turns the raw
 * status and goods_type codes into labels and sets the yan and state flags, and show() hides the
 * verification panel once the order is verified. Click listeners are attached only after that load
 * succeeds, so taps made before the data arrives do nothing. The call row dials the student, the
 * goods row opens the matching activity or course screen, and the button posts a verification
 * code.
 */
package com.telnonix.youxueyi.wo.jigou;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.extra.YouxeConfirm;
import com.telnonix.youxueyi.huodong.HuodongxiangqingActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

public class DingdanxiangqingActivity extends TelnonixActivity implements YouxeConst {

	@Gum(resId = R.id.button)
	Button button;
	@Gum(resId = R.id.editText)
	EditText editText;
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;
	@Gum(resId = R.id.linearLayout)
	LinearLayout linearLayout;

	/**
	 * Kept as a field so the confirm callback can read the typed code back from the same dialog
	 * that YouConfirm showed.
	 */
	YouxeConfirm alert;
	String id2;
	String goods_id;
	/**
	 * state becomes true once the order is verified, either from a loaded YYZ status or after a
	 * successful post. show() hides linearLayout only while it is true.
	 */
	Boolean state;
	/**
	 * yan becomes true only when the loaded status is YFK. The verify button checks it before
	 * offering the code dialog.
	 */
	Boolean yan;

	@Gum(jsonField = "order_no", resId = R.id.textView11)
	TextView order_no;
	@Gum(jsonField = "student_name", resId = R.id.textView2)
	TextView student_name;
	@Gum(jsonField = "in_date", resId = R.id.textView19)
	TextView in_date;
	@Gum(jsonField = "gmdj", resId = R.id.textView6, format = "￥%s")
	TextView gmdj;
	@Gum(jsonField = "status", resId = R.id.textView15)
	TextView status;
	@Gum(jsonField = "goods_type", resId = R.id.textView17)
	TextView goods_type;
	@Gum(jsonField = "goods_pic", resId = R.id.imageView1)
	@Image
	ImageView imageView1;
	@Gum(jsonField = "goods_title", resId = R.id.textView5)
	TextView goods_title;
	@Gum(jsonField = "phone", resId = R.id.textView4)
	TextView phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ddxq);

		telnonixActionBar().setTitle("订单详情");
		// Both flags are reset before the request, so until change() runs nothing counts as paid
		// or verified.
		state = false;
		yan = false;
		id2 = getIntent().getStringExtra(TelnonixActivity._ID);
		AntsGet.get("/app/wsjg/mybookDetail")
				.param("id", id2)
				.setProgress(telnonixActionBar())
				.setResponse(new GetResponse() {

					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record data, Record body) {
						Gums.dumpData(DingdanxiangqingActivity.this, body.getMap(),
								DingdanxiangqingActivity.this);
						// goods_id is saved for the goods row's click, which passes it as the _ID
						// extra to the detail screen.
						goods_id = body.getString("goods_id");
						// change() must run after dumpData because it reads the raw codes from the
						// views dumpData just filled. It must also run before show(), which
						// depends on the state flag it sets.
						change();
						show();
						relativeLayout1.setOnClickListener(DingdanxiangqingActivity.this);
						relativeLayout2.setOnClickListener(DingdanxiangqingActivity.this);
						button.setOnClickListener(DingdanxiangqingActivity.this);

					}
				}).submitOnAntsQueue(antsQueue());

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == relativeLayout1) {

			// The prompt and the dialled number come from the phone view's on-screen text, so they
			// reflect whatever dumpData wrote there.
			confirm("提示", "确定拨打" + student_name.getText() + "电话："
					+ phone.getText(), new TelnonixConfirm.OnConfirm() {

				@Override
				public void confirmed() {

					// ACTION_CALL places the call directly rather than opening the dialer, and
					// Android requires the CALL_PHONE permission for it.
					Intent intent = new Intent(
							Intent.ACTION_CALL, Uri.parse("tel:"
									+ phone.getText().toString()));
					startActivity(intent);

				}
			});

		} else if (v == relativeLayout2) {

			// Compares against the labels change() wrote, not the raw H and C codes, so this
			// branch relies on change() having run. Any other type opens nothing.
			String type = goods_type.getText().toString();

			if ("活动".equals(type)) {

				Intent intent = new Intent(this, HuodongxiangqingActivity.class);
				intent.putExtra(TelnonixActivity._ID, goods_id);
				startActivity(intent);

			} else if ("课程".equals(type)) {

				Intent intent = new Intent(this, KcxqActivity.class);
				intent.putExtra(TelnonixActivity._ID, goods_id);
				startActivity(intent);

			}

		} else if (v == button) {

			if (yan) {

				YouConfirm("订单验证", "请输入验证码", new YouxeConfirm.YxyConfirm() {

					@Override
					public void confirmed() {

						String value = alert.getMsg();

						// An empty code skips the request without any message.
						if (!"".equals(value)) {
							AntsPost.post("/app/wsjg/yzdd")
									.param("id", id2)
									.param("yzm", value)
									.setProgress(DingdanxiangqingActivity.this)
									.setResponse(new PostResponse() {

										@Override
										public void onPostSuccess(
												AntsPost antsPost, String msg,
												Record data, Record body) {

											// On success the labels, flag and caches are updated
											// locally instead of reloading the page. The cached
											// order data and the mybookList list are expired so
											// they are fetched again later, and show() hides the
											// panel.
											status.setText("已验证");
											state = true;
											showShort("验证成功");
											CommonExpire.expireJgDd(id2);
											PagerGet.get("/app/wsjg/mybookList").expireCache();
											show();
										}
									}).request();
						}

					}
				});

			} else {

				showShort("订单未付款不能验证");

			}

		}

	}

	/**
	 * Builds a fresh YouxeConfirm on each call and stores it in alert, so the callback reads the
	 * latest dialog. The tag "confirm" names that dialog in the fragment manager.
	 */
	public void YouConfirm(String title, String msg, YouxeConfirm.YxyConfirm onConfirm) {

		alert = new YouxeConfirm();
		alert.setOnConfirm(onConfirm);
		alert.setTitle(title);
		alert.setMsg(msg);
		alert.show(getSupportFragmentManager(), "confirm");

	}

	/**
	 * Rewrites raw codes in place. Status YFK becomes 已付款 and sets yan, YYZ becomes 已验证 and sets
	 * state, and goods_type H or C becomes 活动 or 课程. Unknown codes are left as received, and a
	 * second call changes nothing because the labels no longer match any code.
	 */
	public void change() {

		String value = status.getText().toString();
		String type = goods_type.getText().toString();

		if ("YFK".equals(value)) {

			status.setText("已付款");
			yan = true;

		} else if ("WFK".equals(value)) {

			status.setText("未付款");

		} else if ("YQX".equals(value)) {

			status.setText("已取消");

		} else if ("YYZ".equals(value)) {

			status.setText("已验证");
			state = true;

		}

		if ("H".equals(type)) {

			goods_type.setText("活动");

		} else if ("C".equals(type)) {

			goods_type.setText("课程");

		}
	}

	/**
	 * INVISIBLE keeps the panel's space in the layout, and nothing here makes the panel visible
	 * again.
	 */
	public void show() {

		if (state) {

			linearLayout.setVisibility(View.INVISIBLE);

		}

	}

}
