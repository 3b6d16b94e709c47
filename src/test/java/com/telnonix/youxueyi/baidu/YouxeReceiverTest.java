package com.telnonix.youxueyi.baidu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.telnonix.youxueyi.baidu.push.PushInfo;
import com.telnonix.youxueyi.baidu.push.TelnonixPushReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YouxeReceiverTest {

	@Test
	public void bindIsSavedAndReadBack() {
		Context context = RuntimeEnvironment.getApplication();
		PushManager.startWork(context);
		shadowOf(Looper.getMainLooper()).idle();
		PushInfo info = TelnonixPushReceiver.read(context);
		assertNotNull(info.getUserId());
		assertEquals(context.getPackageName(), info.getAppid());
		assertEquals(true, context.getSharedPreferences("baidu.push", Context.MODE_PRIVATE).getBoolean("bind", false));
	}

	@Test
	public void messageIsDispatchedToListener() {
		final Object[][] got = new Object[1][];
		YouxeReceiver receiver = new YouxeReceiver();
		receiver.setPushListener(new TelnonixPushReceiver.TelnonixPushListener() {
			@Override
			public void onReceive(Context context, TelnonixPushReceiver.ReceiveType receiveType, PushInfo pushMessage, Object... datas) {
				assertEquals(TelnonixPushReceiver.ReceiveType.OnMessage, receiveType);
				got[0] = datas;
			}
		});
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(FrontiaPushMessageReceiver.ACTION)
				.putExtra("method", "message").putExtra("message", "新课程").putExtra("customContent", "{\"mykey\":\"42\"}"));
		assertArrayEquals(new Object[] { "新课程", "{\"mykey\":\"42\"}", "42" }, got[0]);
	}
}
