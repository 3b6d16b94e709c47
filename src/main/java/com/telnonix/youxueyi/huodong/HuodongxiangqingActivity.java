/*
 * Shows one activity's detail. onCreate fetches /app/shop/huodong/detail for the id in the intent,
 * binds the result into the annotated views and loads the HTML content into the web view. It keeps
 * school id, phone, price, coordinates, picture and the isling flag in fields for later clicks,
 * and builds a course list from the header's kecheng records. The buy button checks login and user
 * type, then posts either a lygm or a djgm order depending on isling; the call button dials the
 * stored phone. The share button builds an invite text and opens the one-key share panel, whose
 * callbacks pass through UIHandler to toasts.
 */
package com.telnonix.youxueyi.huodong;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActionBar;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.util.AppUtils;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.MyScrollView;
import com.telnonix.youxueyi.extra.MyWebView;
import com.telnonix.youxueyi.extra.NestScrollViewActivity;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.faxian.JgdzMapActivity;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;

import java.util.HashMap;
import java.util.List;

import org.nutz.lang.Strings;

public class HuodongxiangqingActivity extends NestScrollViewActivity implements
	YouxeConst, PlatformActionListener, Handler.Callback {

    /**
     * Message codes that the share callbacks post to UIHandler and that handleMessage maps to
     * toasts.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
    /**
     * This is static so the static setActionBar/setActionBars can hide or restore the bar from
     * outside. It holds the bar of the last created instance and is null until one is created or
     * after that one is destroyed.
     */
    public static TelnonixActionBar actionBars;
    @Gum(resId = R.id.TextView1, jsonField = "title")
    TextView title;
    /**
     * Both prices are shown with a currency sign, so a yuanjia of 99 shows as ￥99; onCreate
     * strikes this one through.
     */
    @Gum(resId = R.id.TextView, jsonField = "yuanjia", format = "￥%s")
    TextView yhprice;// 原价
    @Gum(resId = R.id.TextView7, jsonField = "price", format = "￥%s")
    TextView jiage;// 现价
    @Gum(resId = R.id.TextView5, jsonField = "addr")
    TextView dizhi;
    @Gum(resId = R.id.TextView3, jsonField = "school_name")
    TextView jigou;

    @Gum(resId = R.id.imageView1, jsonField = "pic")
    @Image
    ImageView photo;
    @Gum(resId = R.id.button1)
    Button button1;
    @Gum(resId = R.id.button2)
    Button button2;
    @Gum(resId = R.id.webView1)
    MyWebView mwv;
    @Gum(resId = R.id.linearLayout3)
    LinearLayout keychengLayout;
    @Gum(resId = R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout1;
    @Gum(resId = R.id.scrollView1)
    MyScrollView msv;
    /**
     * These start empty and are filled only when the detail request succeeds, so clicks made
     * before then see the initial values; for example, the map click shows the no-location
     * message.
     */
    String id = "";
    String school_id;
    String phone = "";
    String price = "";
    String zuobiao = "";
    String imageString = "";
    String isling = "";
    /**
     * Set by the buy confirm once login passes; lygm reads it, so lygm needs that step to have run
     * first.
     */
    Accounts.UserView userView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_hdxq);
	telnonixActionBar().setTitle("活动详情");
	ShareSDK.initSDK(this);
	// Stored once the bar exists so that setActionBar and setActionBars act on this screen's bar.
	actionBars = telnonixActionBar();
	telnonixActionBar().getRight().setVisibility(View.VISIBLE);
	telnonixActionBar().getRight().setImageResource(R.drawable.share);
	telnonixActionBar().getRight().setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		// 未登录则退出
		Accounts accounts = Accounts
			.me(HuodongxiangqingActivity.this);
		// requireLogin throws when no user is logged in; the handler then starts login and
		// returns, so sharing needs a logged-in account.
		try {
		    accounts.requireLogin();
		} catch (UnLoginException e) {
		    accounts.smartLogin();
		    return;
		}
		// The invite code is read from the logged-in user's info and joined into the text; the
		// remaining %s is then filled with the store link.
		Record record = accounts.userView().getUserInfo();
		String str = "下载优学易，注册填写邀请码"
			+ record.getString("invited_code")
			+ "，可兑换现金红包哦！%s";
		onekeyShare(String.format(str,
			"http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi  "));
	    }
	});

	// getExtras() is used without a null check, so this screen must be started with an _ID extra.
	id = getIntent().getExtras().getString(_ID);
	yhprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

	makeNest(msv, mwv);

	AntsGet.get("/app/shop/huodong/detail").param("id", id)
		.setProgress(telnonixActionBar()).setResponse(new GetResponse() {

	    @Override
	    public void onGetSuccess(AntsGet antsGet, String msgString,
		    Record headerRecord, Record record) {
		// Fills each @Gum field of this activity from the record map by its jsonField, applying
		// its format, so the title, prices, address, school and picture appear here.
		Gums.dumpData(HuodongxiangqingActivity.this, record.getMap(),
			HuodongxiangqingActivity.this);
	
		mwv.loadDataWithBaseURL("http://203.0.113.17:8080", record.getString("content"),
			"text/html", "utf-8", null);
		school_id = record.getString("school_id");
		phone = record.getString("phone");
		price = record.getString("price");
		zuobiao = record.getString("x_y_axis");
		imageString = record.getString("pic");
		isling = record.getString("isling");
		// Courses come from the header record, not the body; the list is shown only when the
		// kecheng key yields a list.
		if (headerRecord.getRecordList("kecheng") != null) {
		    keychengLayout.setVisibility(View.VISIBLE);
		    biuldKecheng(headerRecord.getRecordList("kecheng"));
		}
	    }
	}).submitOnAntsQueue(antsQueue());
	relativeLayout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		// isBlank treats null, empty and whitespace-only as missing, so the map never opens
		// without coordinates.
		if (Strings.isBlank(zuobiao)) {
		    showShort("未录入位置信息");
		} else {
		    Intent intent = new Intent(HuodongxiangqingActivity.this,JgdzMapActivity.class);
		    intent.putExtra(JgdzMapActivity._TITLE, dizhi.getText().toString());
		    intent.putExtra(JgdzMapActivity._NAME, jigou.getText().toString());
		    // The raw x_y_axis string is handed over under _ID, next to the address and school
		    // name texts.
		    intent.putExtra(JgdzMapActivity._ID, zuobiao);
		    startActivity(intent);
		}
	    }
	});
	relativeLayout1.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		Intent intent = new Intent(HuodongxiangqingActivity.this,
			JgxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, school_id);
		startActivity(intent);
	    }

	});
	button1.setOnClickListener(this);
	button2.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
	// The base handler runs first for every click; the two buttons are then told apart by
	// identity.
	super.onClick(arg0);
	if (arg0 == button1) {
	    confirm("提示", "确认购买该活动？", new TelnonixConfirm.OnConfirm() {
		public void confirmed() {
		    Accounts accounts = Accounts
			    .me(HuodongxiangqingActivity.this);
		    try {
			accounts.requireLogin();
		    } catch (final Exception e) {
			accounts.smartLogin();
			return;
		    }
		    HuodongxiangqingActivity.this.userView = accounts
			    .userView();
		    // Only accounts whose user type is S may buy; any other type gets a message instead.
		    if ("S".equals(accounts.accountInfo()
			    .getUserType())) {
			// isling "Y" routes to lygm, and any other value, null included, routes to djgm; both
			// send the same order fields.
			if ("Y".equals(isling)) {

			    lygm();
			} else {
			    AntsPost.post("/app/dingdan/djgm").param(
				    "student_id",
				    HuodongxiangqingActivity.this.userView
					    .userId())
				    .param("gmdj", price)
				    .param("goods_type", "H")
				    .param("goods_id", id)
				    .param("title", title.getText())
				    .param("goods_pic", imageString)
				    .param("school_id", school_id)
				    .setProgress(HuodongxiangqingActivity.this)
				    .setResponse(new PostResponse() {
					@Override
					public void onPostSuccess(
						AntsPost antsGet,
						String msgString,
						Record headerRecord,
						Record record) {
					    CommonExpire.expireWddd(HuodongxiangqingActivity.this.userView.userId());
					    Intent intent = new Intent(
						    HuodongxiangqingActivity.this,
						    WdddActivity.class);
					    startActivity(intent);
					}
				    }).request();
			}

		    } else {
			showShort("只有学生才能购买活动");
		    }

		};

	    });
	}

	if (arg0 == button2) {
	    // The phone is shown in the prompt, and ACTION_CALL dials it straight away once confirmed,
	    // which needs the call permission.
	    confirm("提示", "确认拨打电话咨询：" + phone, new TelnonixConfirm.OnConfirm() {
		public void confirmed() {
		    Intent intent = new Intent(Intent.ACTION_CALL,
			    Uri.parse("tel:" + phone));
		    startActivity(intent);
		};

	    });
	}

    }

    /**
     * Posts the same order fields as the djgm branch to /app/dingdan/lygm. It reads userView, so
     * it must run after the buy confirm has set it. On success nothing further happens.
     */
    protected void lygm() {
	AntsPost.post("/app/dingdan/lygm").param("student_id", userView.userId())
		.param("gmdj", price).param("goods_type", "H")
		.param("goods_id", id).param("title", title.getText())
		.param("goods_pic", imageString).param("school_id", school_id)
		.setProgress(this).setResponse(new PostResponse() {
		@Override
		public void onPostSuccess(AntsPost antsGet,
			String msgString, Record headerRecord, Record record) {

		}
	}).request();

    }

    /**
     * For each course record this adds a 1 dp divider inset 10 dp on both sides and then the
     * inflated row. Every row therefore has a divider above it, the first one included, so n
     * courses add 2n children.
     */
    private void biuldKecheng(List<Record> kecheng) {

	int dp10 = AppUtils.dip2px(this, 10);
	for (final Record record : kecheng) {
	    View view = getLayoutInflater().inflate(R.layout.cell_jgkc,
		    keychengLayout, false);
	    View line = new View(view.getContext());
	    line.setBackgroundResource(R.color.yxe_lianghui);
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    AppUtils.dip2px(this, 1));
	    params.leftMargin = dp10;
	    params.rightMargin = dp10;
	    keychengLayout.addView(line, params);
	    keychengLayout.addView(view);
	    RecordView kechengRecordView = new KechengRecordView(antsQueue(),
		    view);
	    kechengRecordView.setData(record);
	}

    }

    /**
     * Binds a course row from its record, with subTextView joining category_name and fenlei_name
     * as "A | B". A tap opens the course detail with the record's id.
     */
    private class KechengRecordView extends RecordView {

	@Gum(resId = R.id.textView2, jsonField = "category_name,fenlei_name", format = "%s | %s")
	TextView subTextView;
	@Gum(resId = R.id.textView1, jsonField = "course_name")
	TextView nameTextView;
	@Gum(resId = R.id.imageView1, jsonField = "pic")
	@Image
	ImageView picImageView;
	@Gum(resId = R.id.ratingBar1, jsonField = "xingji")
	RatingBar ratingBar;

	public KechengRecordView(AntsQueue antsQueue, View view) {
	    super(antsQueue, view);
	    // The row registers itself as its own click listener, so the whole row is tappable.
	    view.setBackgroundResource(R.drawable.clickable_background_sel);
	    view.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
	    Intent intent = new Intent();
	    intent.setClass(HuodongxiangqingActivity.this, KcxqActivity.class);
	    intent.putExtra(HuodongxiangqingActivity._ID, getData().getString("id"));
	    HuodongxiangqingActivity.this.startActivity(intent);
	}
    }

    /**
     * Calls initSDK again, then sets up the one-key share with the given text, app links and logo.
     * This activity is registered as the callback, so results arrive in onComplete, onCancel or
     * onError.
     */
    private void onekeyShare(String text) {
	ShareSDK.initSDK(this);
	OnekeyShare oks = new OnekeyShare();
	// 关闭sso授权
	oks.disableSSOWhenAuthorize();

	// 通知栏标题
	oks.setNotification(R.drawable.logo, getString(R.string.app_name));
	// 标题

	oks.setTitle("");
	// 标题链接
	oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
	// text是分享文本
	oks.setText(text);
	// url是分享链接
	oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
	// comment是分享评论
	oks.setComment("我是测试评论文本");
	// site是分享此内容的网站名称
	oks.setSite(getString(R.string.app_name));
	// siteUrl是分享此内容的网站地址
	oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.youxueyi");
	// imageUrl是图片的网络路径
	oks.setImageUrl("http://203.0.113.17:8080/Youxe/static/image/logo.png");
	// 启动分享GUI
	oks.setCallback(this);
	oks.show(this);
    }

    /**
     * Each of the three share codes maps to a toast and any other code is only logged; returning
     * false leaves the message to the handler's own processing.
     */
    @Override
    public boolean handleMessage(Message msg) {
	Log.i("", "what = " + msg.what);

	switch (msg.what) {
	case SHARE_SUCCESS: {
	    Log.i("", "arg1 = " + "分享成功");
	    Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
	}
	    break;
	case SHARE_CANCEL: {
	    Log.i("", "arg1 = " + "取消分享");
	    Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
	}
	    break;
	case SHARE_ERROR: {
	    Log.i("", "arg1 = " + "分享错误");
	    Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
	}
	    break;

	}
	return false;
    }

    @Override
    public void onCancel(Platform arg0, int arg1) {
	Log.i("", "onCancel");
	// Only a cancelled share action posts a toast message; other actions only log.
	if (arg1 == Platform.ACTION_SHARE) {
	    UIHandler.sendEmptyMessage(SHARE_CANCEL, this);

	}
    }

    @Override
    public void onComplete(Platform platf, int arg1, HashMap<String, Object> arg2) {
	Log.i("", "onComplete");
	// Restores the title and both bar buttons on the UI thread, undoing what setActionBar clears.
	runOnUiThread(new Runnable() {
	    public void run() {
		telnonixActionBar().setTitle("活动详情");
		telnonixActionBar().getLeft().setVisibility(View.VISIBLE);
		telnonixActionBar().getRight().setVisibility(View.VISIBLE);
	    }
	});

	if (arg1 == Platform.ACTION_SHARE) {
	    UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);

	    Log.i("", "响应分享事件");
	}
	if (arg1 == 1) {
	    Log.i("", "响应分享文本事件");
	    UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
	    Log.i("", "..");
	}
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
	System.out.println(arg0);
	System.out.println(arg2);
	Log.i("", "onError");
	// Only a failed share action posts a toast message; the platform and the error are printed
	// first.
	if (arg1 == Platform.ACTION_SHARE) {
	    UIHandler.sendEmptyMessage(SHARE_ERROR, this);
	}

    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// The static reference is cleared only while it still points at this instance's bar, so a
	// newer instance's bar is kept.
	if (actionBars == telnonixActionBar())
	    actionBars = null;
    }

    /**
     * This clears the title and hides both bar buttons. setActionBars undoes it. Both do nothing
     * while no instance holds the bar.
     */
    public static void setActionBar() {
	if (actionBars != null) {
	    actionBars.setTitle("");
	    actionBars.getLeft().setVisibility(View.GONE);
	    actionBars.getRight().setVisibility(View.GONE);
	}
    }

    /**
     * Undoes setActionBar by restoring the title and showing both bar buttons.
     */
    public static void setActionBars() {
	if (actionBars != null) {
	    actionBars.setTitle("活动详情");
	    actionBars.getLeft().setVisibility(View.VISIBLE);
	    actionBars.getRight().setVisibility(View.VISIBLE);

	}
    }

}
