/*
 * Drives the login, registration and password-reset screens against the backend that AppCase
 * points the app at. Each test fills edit texts by position, presses buttons, and uses until to
 * wait for the account state, toasts or the screen finishing. Two tests rebuild Accounts with
 * Accounts.init after moving the stored last-login time far back. They check that a lapsed session
 * logs in again from saved data, both when a screen asks for it and before any screen exists.
 */
package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.DiscussionMallDrawTest.dialog;
import static com.telnonix.youxueyi.HomeTest.next;
import static com.telnonix.youxueyi.HomeTest.open;
import static com.telnonix.youxueyi.HomeTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.huodong.HuodongxiangqingActivity;

/** Account (A1–A5): login, auto-login, register with the agreement, forgotten password. Logout: WoTest. */
public class AccountTest extends AppCase {

	/**
	 * Fills editText1 to editText4 in order. More than four texts would throw
	 * ArrayIndexOutOfBoundsException. Fewer texts leave the later fields as they were, so
	 * registration's second call with three texts keeps the fourth from the first call.
	 */
	static void fill(Activity a, String... texts) {
		int[] ids = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4 };
		for (int i = 0; i < texts.length; i++)
			((EditText) a.findViewById(ids[i])).setText(texts[i]);
	}

	/**
	 * Returns true only if the login succeeds and the login screen finishes itself within until's
	 * 10 seconds.
	 */
	static boolean logsIn(String account, String password) {
		DengLuActivity d = start(DengLuActivity.class);
		fill(d, account, password);
		d.findViewById(R.id.button3).performClick();
		return until(() -> Accounts.me(d).isLogin() && d.isFinishing());
	}

	@Test
	public void studentLogsInWithThePhone() {
		DengLuActivity d = start(DengLuActivity.class);
		d.findViewById(R.id.button3).performClick();
		// An empty form is rejected with a toast at once, without a request, so no waiting is
		// needed here.
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		fill(d, "13800000001", "12345");
		d.findViewById(R.id.button3).performClick();
		// A wrong password is answered by the backend asynchronously, so the toast is awaited.
		assertTrue(until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(Accounts.me(d).isLogin());
		assertTrue(logsIn("13800000001", "123456"));
		assertEquals("张小明", Accounts.me(d).userView().userName());
	}

	@Test
	public void teacherLogsInWithTheAccountAfterChoosingTheType() {
		DengLuActivity d = start(DengLuActivity.class);
		d.findViewById(R.id.textView4).performClick();
		assertTrue(until(() -> d.getSupportFragmentManager().findFragmentByTag("choice") != null));
		((AdapterView.OnItemClickListener) d.getSupportFragmentManager().findFragmentByTag("choice")).onItemClick(null, null, 1, 1);
		assertTrue(texts(d).contains("教师\n账号\n"));
		fill(d, "wangli", "123456");
		d.findViewById(R.id.button3).performClick();
		assertTrue(until(() -> Accounts.me(d).isLogin()));
		assertEquals("T", Accounts.me(d).accountInfo().getUserType());
	}

	@Test
	public void lapsedSessionLogsInAgainWithTheSavedAccount() {
		assertTrue(logsIn("13800000002", "123456"));
		Context app = RuntimeEnvironment.getApplication();
		// Storing 1 as the last login time makes the saved session look lapsed. Accounts.init then
		// rebuilds the account state from the stored preferences.
		app.getSharedPreferences(Accounts.USER_INFO_STORE, 0).edit().putLong("_last_login_time_", 1).commit();
		Accounts restarted = Accounts.init(app); // as the app starts anew
		// The rebuilt instance gets the login screen and URL set, as the app's start-up does.
		restarted.setLoginActivity(DengLuActivity.class);
		restarted.setLoginUrl("/app/login");
		HuodongxiangqingActivity h = start(HuodongxiangqingActivity.class, TelnonixActivity._ID, "1");
		assertFalse(Accounts.me(h).isLogin());
		h.findViewById(R.id.button1).performClick();
		// Confirming the login prompt logs in from the saved account in the background. That is
		// why no screen starts.
		press(h, "confirm", "确定");
		assertTrue(until(() -> Accounts.me(h).isLogin()));
		assertEquals(null, shadowOf(h).getNextStartedActivity());
		// A newly opened login screen is pre-filled with the saved account.
		assertEquals("13800000002", ((EditText) start(DengLuActivity.class).findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void loginBeforeAnyScreenOpensTheLoginScreenOrTheWaitingOne() {
		Context app = RuntimeEnvironment.getApplication();
		Accounts fresh = Accounts.init(app); // as the app starts anew, before a screen is set
		fresh.setLoginActivity(DengLuActivity.class);
		fresh.setLoginUrl("/app/login");
		Accounts.AccountInfo info = new Accounts.AccountInfo();
		info.setAccount("13800000001");
		info.setPassword("12345");
		info.setUserType("S");
		// With the wrong password and no screen yet, the failed login opens the login screen.
		// Retrying with the right password and auto-login then succeeds. That saved login lets a
		// lapsed, rebuilt instance still forward to WoActivity.
		fresh.login(info);
		assertTrue(until(() -> started(DengLuActivity.class)));
		info.setPassword("123456");
		info.setAutoLogin(true);
		fresh.login(info);
		assertTrue(until(fresh::isLogin));
		app.getSharedPreferences(Accounts.USER_INFO_STORE, 0).edit().putLong("_last_login_time_", 1).commit();
		Accounts lapsed = Accounts.init(app);
		lapsed.setLoginUrl("/app/login");
		lapsed.forwordWithLoginCheck(WoActivity.class);
		assertTrue(until(() -> started(WoActivity.class)));
	}

	/**
	 * getNextStartedActivity removes the intent it returns. Because until calls this repeatedly,
	 * an unrelated started screen ahead of the wanted one is consumed and skipped.
	 */
	static boolean started(Class<?> clazz) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i != null && clazz.getName().equals(i.getComponent().getClassName());
	}

	@Test
	public void registeredStudentCanLogIn() {
		DengLuActivity d = start(DengLuActivity.class);
		d.findViewById(R.id.button2).performClick();
		ZhuCeActivity z = open(d, ZhuCeActivity.class);
		z.findViewById(R.id.textView1).performClick();
		WebView web = (WebView) open(z, XieYiActivity.class).findViewById(R.id.webView1);
		assertTrue(until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("优学易用户协议"));
		// The two passwords differ, so registration stops at a toast. The retry fills three fields
		// and keeps the earlier fourth one.
		fill(z, "13912345678", "abc123", "abc124", "YX0001");
		z.findViewById(R.id.button1).performClick();
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		fill(z, "13912345678", "abc123", "abc123");
		z.findViewById(R.id.button1).performClick();
		assertTrue(until(z::isFinishing));
		assertTrue(logsIn("13912345678", "abc123"));
	}

	@Test
	public void forgottenPasswordIsReset() {
		DengLuActivity d = start(DengLuActivity.class);
		d.findViewById(R.id.button1).performClick();
		WangjimimaActivity w = open(d, WangjimimaActivity.class);
		// An invite code that does not match the phone brings up an "alert" dialog. The matching
		// code finishes the screen and opens XiugaimimaActivity.
		fill(w, "13800000002", "YX0001");
		w.findViewById(R.id.button1).performClick();
		assertTrue(dialog(w, "alert").contains("手机号与邀请码不符"));
		fill(w, "13800000002", "YX0002");
		w.findViewById(R.id.button1).performClick();
		assertTrue(until(w::isFinishing));
		XiugaimimaActivity x = open(w, XiugaimimaActivity.class);
		// The reset screen receives the user's id, 2, under _ID.
		assertEquals("2", x.getIntent().getStringExtra(TelnonixActivity._ID));
		fill(x, "newpass", "newpass");
		x.findViewById(R.id.button1).performClick();
		assertTrue(until(x::isFinishing));
		assertTrue(logsIn("13800000002", "newpass"));
	}
}
