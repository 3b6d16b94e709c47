/*
 * Forwards every push callback dispatch unchanged to TelnonixPushReceiver, so its result, listener
 * call and bind-file write are exactly the parent's.
 */
package com.telnonix.youxueyi.baidu;

import android.content.Context;

import com.telnonix.youxueyi.baidu.push.TelnonixPushReceiver;
import com.telnonix.youxueyi.baidu.push.PushInfo;

public class YouxeReceiver extends TelnonixPushReceiver {

	@Override
	protected int dispatchMessage(Context context, ReceiveType receiveType,
			PushInfo pushMessage, Object... datas) {
		return super.dispatchMessage(context, receiveType, pushMessage, datas);
	}

	
	
}
