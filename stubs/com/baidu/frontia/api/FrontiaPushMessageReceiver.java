// Stand-in for Baidu Frontia's FrontiaPushMessageReceiver: turns the push stand-in's ACTION broadcasts (extra "method") into the callbacks.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.baidu.frontia.push.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		String method = intent.getStringExtra("method");
		int error = intent.getIntExtra("errorCode", 0);
		String requestId = intent.getStringExtra("requestId");
		if ("bind".equals(method))
			onBind(context, error, intent.getStringExtra("appid"), intent.getStringExtra("userId"), intent.getStringExtra("channelId"), requestId);
		else if ("unbind".equals(method))
			onUnbind(context, error, requestId);
		else if ("setTags".equals(method))
			onSetTags(context, error, intent.getStringArrayListExtra("tags"), intent.getStringArrayListExtra("failTags"), requestId);
		else if ("delTags".equals(method))
			onDelTags(context, error, intent.getStringArrayListExtra("tags"), intent.getStringArrayListExtra("failTags"), requestId);
		else if ("listTags".equals(method))
			onListTags(context, error, intent.getStringArrayListExtra("tags"), requestId);
		else if ("message".equals(method))
			onMessage(context, intent.getStringExtra("message"), intent.getStringExtra("customContent"));
		else if ("notificationClicked".equals(method))
			onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), intent.getStringExtra("customContent"));
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);
}
