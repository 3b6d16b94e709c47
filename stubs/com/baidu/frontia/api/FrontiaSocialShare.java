// Stand-in for Baidu Frontia's FrontiaSocialShare: hands the share to Android's share chooser and reports the outcome on the main thread.
package com.baidu.frontia.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FrontiaSocialShare {
	public enum FrontiaTheme {
		LIGHT
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * onSuccess comes as soon as the chooser opens, and onCancel is never sent. The image, parent
	 * view and theme are ignored, unlike in Frontia's share menu.
	 */
	public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme, final FrontiaSocialShareListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, content.title)
				.putExtra(Intent.EXTRA_TEXT, content.title + " " + content.linkUrl + " " + content.content);
		Runnable outcome;
		try {
			context.startActivity(Intent.createChooser(send, content.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			outcome = new Runnable() {
				public void run() {
					listener.onSuccess();
				}
			};
		} catch (final RuntimeException e) {
			outcome = new Runnable() {
				public void run() {
					listener.onFailure(-1, e.toString());
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(outcome);
	}
}
