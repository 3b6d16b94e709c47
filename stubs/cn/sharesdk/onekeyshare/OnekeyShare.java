// Stand-in for ShareSDK's OnekeyShare: hands the share to Android's share chooser and reports it to the callback as a share (action 9) on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
	private String title;
	private String titleUrl;
	private String text;
	private String url;
	private String site;
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Unlike ShareSDK's share panel, onComplete fires as soon as the chooser opens, before
	 * anything is shared, and onCancel is never sent. The image, comment, notification and SSO
	 * settings are ignored.
	 */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, text + " " + (url != null ? url : titleUrl));
		final Platform platform = new Platform(site);
		Runnable outcome;
		try {
			context.startActivity(Intent.createChooser(send, site).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			outcome = new Runnable() {
				public void run() {
					if (callback != null)
						callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
				}
			};
		} catch (final RuntimeException e) {
			outcome = new Runnable() {
				public void run() {
					if (callback != null)
						callback.onError(platform, Platform.ACTION_SHARE, e);
				}
			};
		}
		new Handler(Looper.getMainLooper()).post(outcome);
	}
}
