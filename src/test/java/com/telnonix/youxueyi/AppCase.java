/*
 * Base for the app's tests. Before each test it gets the Backend on PORT, resets it, clears the
 * Ants cache and points the request and image hosts at it. Helpers start screens with string
 * extras, log in through Accounts, run the main looper until a condition holds, and search or
 * collect the shown texts of a window.
 */
package com.telnonix.youxueyi;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import com.telnonix.ants.Ants;
import com.telnonix.service.Accounts;

/** Base of the app's tests: the backend stand-in on this machine, and helpers to run screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	/** The backend stand-in's port: -Dbackend.port, else a free one, so that test runs don't share it. */
	static final int PORT = Integer.getInteger("backend.port", freePort());

	@Before
	public void backend() {
		Backend.start(PORT).reset();
		// Clearing the cache keeps responses cached in one test from answering requests in the
		// next.
		Ants.clearCache();
		String host = "http://127.0.0.1:" + PORT;
		// The image host gets a trailing slash, while the request host does not.
		Ants.antConfig().setHost(host).setImageHost(host + "/");
	}

	/**
	 * Port 0 makes the system choose a free port, which is read before the socket closes. If
	 * opening the socket fails, Backend.DEFAULT_PORT is used.
	 */
	private static int freePort() {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		} catch (IOException e) {
			return Backend.DEFAULT_PORT;
		}
	}

	/** Runs the main looper, its clock going with real time, until the condition holds, for 10 seconds at most. */
	static boolean until(BooleanSupplier condition) {
		// Each round advances the looper 20 ms and then sleeps 20 ms of real time, giving about
		// 250 checks in 10 seconds. An interrupt ends the wait with false.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Extras are read as key/value pairs, so a trailing odd key is dropped: ("a", "1", "b") puts
	 * only a. setup takes the screen through create, start and resume.
	 */
	static <T extends Activity> T start(Class<T> clazz, String... extras) {
		Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), clazz);
		for (int i = 0; i + 1 < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** Logs in through Accounts as the app does, and waits for the answer. */
	static void login(Activity activity, String type, String account, String password) {
		Accounts.AccountInfo info = new Accounts.AccountInfo();
		info.setAccount(account);
		info.setPassword(password);
		info.setUserType(type);
		info.setAutoLogin(true);
		Accounts.me(activity).login(info);
		// The result of until is ignored, so a failed login does not fail here; callers check the
		// account themselves.
		until(() -> Accounts.me(activity).isLogin());
	}

	/** The first text view under v that shows this text. */
	static View find(View v, String text) {
		// Depth-first search that returns the first text view whose whole text equals the
		// argument.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts the window shows, one per line. */
	static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		// Views that are not shown are skipped together with their subtrees, and empty texts are
		// not appended, so only visible content reaches the string.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
