package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import cn.sharesdk.framework.Platform;

import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.wo.ErWeiMaiActivity;
import com.telnonix.youxueyi.wo.FankuiActivity;
import com.telnonix.youxueyi.wo.GeRenXinXiActivity;
import com.telnonix.youxueyi.wo.GuanYuWoMenActivity;
import com.telnonix.youxueyi.wo.JiFengJiLuActivity;
import com.telnonix.youxueyi.wo.KefuqqActivity;
import com.telnonix.youxueyi.wo.MyddcActivity;
import com.telnonix.youxueyi.wo.ShezhiActivity;
import com.telnonix.youxueyi.wo.xuesheng.ModifyLogoActivity;
import com.telnonix.youxueyi.wo.xuesheng.ModifyNameActivity;
import com.telnonix.youxueyi.wo.xuesheng.ModifyPhoneActivity;

/** The Me tab (jobs W1–W14): profile, personal info and its edits, points log, settings, support, survey, feedback, QR code, sharing. */
public class WoTest extends AppCase {

	private WoActivity me() {
		WoActivity wo = start(WoActivity.class);
		login(wo, "S", "13800000001", "123456");
		return wo;
	}

	private static List<Map<String, Object>> table(String name) {
		return Backend.start(PORT).db.table(name);
	}

	/** Starts the screen the activity asked for last, checking it is the expected one. */
	private static <T extends Activity> T follow(Activity from, Class<T> clazz) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(clazz.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(clazz, next).setup().get();
	}

	/** Taps the button with this text in the dialog shown under this tag. */
	private static void dialogButton(FragmentActivity a, String tag, String text) {
		until(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
		View root = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
		find(root, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, String text) {
		((EditText) a.findViewById(R.id.editText1)).setText(text);
		a.findViewById(R.id.button1).performClick();
	}

	// W1, W7 (logout): the header follows login and logout
	@Test
	public void profileFollowsLoginAndLogout() {
		ActivityController<WoActivity> tab = Robolectric.buildActivity(WoActivity.class).setup();
		WoActivity wo = tab.get();
		assertTrue(texts(wo).contains("未登陆"));
		wo.findViewById(R.id.RelativeLayout1).performClick();
		assertEquals(DengLuActivity.class.getName(), shadowOf(wo).getNextStartedActivity().getComponent().getClassName());
		tab.pause();
		login(wo, "S", "13800000001", "123456");
		tab.resume();
		assertTrue(until(() -> texts(wo).contains("积分:70")));
		assertTrue(texts(wo).contains("张小明 (铂金会员)\n"));
		assertTrue(texts(wo).contains("13800000001"));
		assertTrue(texts(wo).contains("我是用户"));
		wo.findViewById(R.id.RelativeLayout8).performClick();
		follow(wo, ShezhiActivity.class).findViewById(R.id.button1).performClick();
		assertTrue(until(() -> texts(wo).contains("未登陆")));
		assertTrue(!Accounts.me(wo).isLogin());
	}

	// W2, W3: personal info, then a new name that the info screen shows at once
	@Test
	public void renameFromPersonalInfo() {
		WoActivity wo = me();
		wo.findViewById(R.id.RelativeLayout1).performClick();
		GeRenXinXiActivity info = follow(wo, GeRenXinXiActivity.class);
		assertTrue(texts(info).contains("张小明"));
		info.findViewById(R.id.relativeLayout5).performClick();
		ModifyNameActivity name = follow(info, ModifyNameActivity.class);
		type(name, "张大明");
		assertTrue(until(() -> name.isFinishing()));
		assertTrue(until(() -> texts(info).contains("张大明")));
		assertEquals("张大明", Backend.start(PORT).db.find("students", 1).get("name"));
	}

	// W4: pick from the album, crop, upload; the portrait is stored and served back
	@Test
	public void portraitUpload() throws Exception {
		WoActivity wo = me();
		ModifyLogoActivity logo = start(ModifyLogoActivity.class);
		logo.findViewById(R.id.imageView1).performClick();
		until(() -> logo.getSupportFragmentManager().findFragmentByTag("choice") != null);
		ListView list = (ListView) find(((DialogFragment) logo.getSupportFragmentManager().findFragmentByTag("choice")).getDialog()
				.getWindow().getDecorView(), "相册").getParent();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent pick = shadowOf(logo).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.parse("content://media/external/images/1");
		shadowOf(logo.getContentResolver()).registerInputStream(uri, logo.getResources().openRawResource(R.drawable.erweima));
		shadowOf(logo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = shadowOf(logo).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(logo).receiveResult(crop, Activity.RESULT_OK, null);
		logo.findViewById(R.id.button1).performClick();
		assertTrue(until(() -> logo.isFinishing()));
		String path = Accounts.me(wo).userView().getUserInfo().getString("portrait");
		assertEquals(path, Backend.start(PORT).db.find("students", 1).get("portrait"));
		assertTrue(!path.equals("upload/xs/1.jpg"));
	}

	// W4 mistake: saving without a picture, also after the chooser was cancelled
	@Test
	public void portraitNeedsAPicture() {
		me();
		ModifyLogoActivity logo = start(ModifyLogoActivity.class);
		logo.findViewById(R.id.button1).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		logo.findViewById(R.id.imageView1).performClick();
		until(() -> logo.getSupportFragmentManager().findFragmentByTag("choice") != null);
		((DialogFragment) logo.getSupportFragmentManager().findFragmentByTag("choice")).getDialog().cancel();
		logo.findViewById(R.id.button1).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
	}

	// W5: the phone row asks first, then the new phone shows on the Me tab
	@Test
	public void changePhone() {
		WoActivity wo = me();
		wo.findViewById(R.id.RelativeLayout2).performClick();
		dialogButton(wo, "confirm", "确定");
		ModifyPhoneActivity phone = follow(wo, ModifyPhoneActivity.class);
		type(phone, "13900000009");
		assertTrue(until(() -> texts(wo).contains("13900000009")));
		assertEquals("13900000009", Backend.start(PORT).db.find("students", 1).get("phone"));
	}

	// W6: points log from the personal info screen
	@Test
	public void pointsLog() {
		me();
		JiFengJiLuActivity log = start(JiFengJiLuActivity.class);
		assertTrue(until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return texts(log).contains("每日首次登录赠送5积分");
		}));
	}

	// W7: cache size shown and cleared
	@Test
	public void clearCache() {
		me();
		ShezhiActivity set = start(ShezhiActivity.class);
		assertTrue(texts(set).contains("1.0"));
		set.findViewById(R.id.relativeLayout6).performClick();
		dialogButton(set, "confirm", "确定");
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(com.telnonix.ants.Ants.cacheSize() == 0);
	}

	// W8: a newer release offers the update; W9: about us
	@Test
	public void updateCheckAndAbout() {
		Map<String, Object> release = table("releases").get(0);
		release.put("code", 2);
		ShezhiActivity set = start(ShezhiActivity.class);
		set.findViewById(R.id.relativeLayout4).performClick();
		assertTrue(until(() -> set.getSupportFragmentManager().findFragmentByTag("confirm") != null));
		set.findViewById(R.id.relativeLayout5).performClick();
		assertTrue(texts(follow(set, GuanYuWoMenActivity.class)).contains("优学易"));
	}

	// W10: support page shows the server's text
	@Test
	public void supportPage() {
		KefuqqActivity kefu = start(KefuqqActivity.class);
		WebView web = (WebView) kefu.findViewById(R.id.webView1);
		assertTrue(until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("800012345"));
	}

	// W11: survey answer stored; no choice is refused
	@Test
	public void survey() {
		me();
		MyddcActivity myd = start(MyddcActivity.class);
		myd.findViewById(R.id.button1).performClick();
		assertEquals("请选择推荐值", ShadowToast.getTextOfLatestToast());
		find(myd.findViewById(R.id.radioGroup), "10").performClick();
		myd.findViewById(R.id.button1).performClick();
		assertTrue(until(() -> myd.isFinishing()));
		assertEquals("10", table("myd").get(0).get("myd"));
	}

	// W12: feedback stored; empty feedback is refused
	@Test
	public void feedback() {
		me();
		FankuiActivity fk = start(FankuiActivity.class);
		type(fk, "");
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		type(fk, "希望增加更多课程");
		assertTrue(until(() -> fk.isFinishing()));
		assertEquals("希望增加更多课程", table("feedback").get(0).get("content"));
	}

	// W13 rate in the store, W14 QR code, and recommending the app with the invite code
	@Test
	public void rateQrAndRecommend() {
		WoActivity wo = me();
		wo.findViewById(R.id.RelativeLayout5).performClick();
		Intent rate = shadowOf(wo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getDataString().contains("pkgname=com.telnonix.youxueyi"));
		wo.findViewById(R.id.RelativeLayout10).performClick();
		ErWeiMaiActivity qr = follow(wo, ErWeiMaiActivity.class);
		assertTrue(texts(qr).contains("二维码"));
		ViewGroup page = (ViewGroup) ((ViewGroup) qr.findViewById(R.id.telnonix__content)).getChildAt(1);
		assertNotNull(((ImageView) page.getChildAt(0)).getDrawable());
		wo.findViewById(R.id.RelativeLayout7).performClick();
		Intent share = shadowOf(wo).getNextStartedActivity();
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码YX0001"));
		assertTrue(until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}

	// Recommending: the share library reports a finished share on its own thread
	@Test
	public void shareReportedOffTheMainThread() throws Exception {
		WoActivity wo = me();
		Throwable[] thrown = new Throwable[1];
		Thread lib = new Thread(() -> {
			try {
				wo.onComplete(null, Platform.ACTION_SHARE, new HashMap<String, Object>());
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		lib.start();
		lib.join();
		assertEquals(null, thrown[0]);
		assertTrue(until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
	}
}
