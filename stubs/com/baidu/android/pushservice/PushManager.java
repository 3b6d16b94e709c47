// Stand-in for Baidu push's PushManager: startWork binds this device (ids kept in preferences) and broadcasts the bind to the app's push receiver.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.UUID;

public class PushManager {
	public static void startWork(Context context) {
		SharedPreferences sp = context.getSharedPreferences("push_stand_in", Context.MODE_PRIVATE);
		// The ids are local random UUIDs and the bind always succeeds, whereas Baidu's service
		// issues them from its server.
		if (!sp.contains("userId"))
			sp.edit().putString("userId", UUID.randomUUID().toString()).putString("channelId", UUID.randomUUID().toString()).commit();
		context.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION).setPackage(context.getPackageName())
				.putExtra("method", "bind").putExtra("errorCode", 0).putExtra("appid", context.getPackageName())
				.putExtra("userId", sp.getString("userId", null)).putExtra("channelId", sp.getString("channelId", null))
				.putExtra("requestId", UUID.randomUUID().toString()));
	}
}
