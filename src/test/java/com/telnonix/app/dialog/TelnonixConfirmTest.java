/*
 * Checks that TelnonixActivity.confirm calls its callback only when the OK button is pressed. A
 * press on "取消" leaves the counter at 0 and the dialog not showing. A second confirm answered with
 * "确定" raises the counter to 1. The helpers find the dialog fragment under the tag "confirm" and
 * press a button by its label.
 */
package com.telnonix.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telnonix.app.TelnonixActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TelnonixConfirmTest {

	/**
	 * Counts callback calls. JUnit creates a new test instance per test method, so it starts at 0.
	 */
	int confirmed;

	@Test
	public void callsBackOnOkOnly() {
		TelnonixActivity activity = Robolectric.buildActivity(TelnonixActivity.class).setup().get();
		TelnonixConfirm.OnConfirm onConfirm = new TelnonixConfirm.OnConfirm() {
			@Override
			public void confirmed() {
				confirmed++;
			}
		};
		activity.confirm("提示", "确定删除?", onConfirm);
		DialogFragment dialog = click(activity, "取消");
		assertEquals(0, confirmed);
		// After dismissal the fragment's dialog may be null, which also counts as not showing.
		assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
		activity.confirm("提示", "确定删除?", onConfirm);
		click(activity, "确定");
		assertEquals(1, confirmed);
	}

	private DialogFragment click(TelnonixActivity activity, String text) {
		// The looper is idled first so that the fragment transaction from confirm has run and
		// findFragmentByTag sees the dialog. It is idled again afterwards so the click's effects,
		// such as the dismissal, take place before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
		find(dialog.getDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * Depth-first search in child order that returns the first Button with exactly this label, or
	 * null. A null result makes performClick in click throw NullPointerException.
	 */
	private Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString()))
			return (Button) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = find(((ViewGroup) view).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}
}
