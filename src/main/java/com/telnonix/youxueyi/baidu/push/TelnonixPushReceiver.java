/*
 * Handles each callback of the Baidu Frontia push receiver by logging it and making one
 * dispatchMessage call with a ReceiveType, a PushInfo and extra values for that callback. Bind
 * details are kept in the shared baseInfo field. onBind fills that field, and the other callbacks
 * reload it from a private JSON file when it is empty. dispatchMessage passes everything to the
 * optional listener and, for OnBind only, writes baseInfo to that file so that a later receiver
 * instance can recover it. Only a successful bind or unbind calls Utils.setBind.
 */
package com.telnonix.youxueyi.baidu.push;

import android.content.Context;
import android.util.Log;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.nutz.json.Json;
import org.nutz.lang.Streams;
import org.nutz.lang.Strings;

public class TelnonixPushReceiver extends FrontiaPushMessageReceiver {
	public static final String TAG = TelnonixPushReceiver.class.getSimpleName();
	public enum ReceiveType {
		// onBind回调，绑定百度push服务的结果
		OnBind,
		// onDelTags回调，删除标签的结果
		OnDelTags,
		// onListTags回调，查询标签的结果
		OnListTags,
		// onMessage回调，收到透传消息
		OnMessage,
		// onNotificationClicked回调，通知被点击
		OnNotification,
		// onSetTags回调，设置标签的结果
		OnSetTags,
		// onUnbind回调，解绑的结果
		OnUnBind
	}

	/**
	 * Null until onBind fills it or getBaseInfo loads or creates it; the other callbacks only read
	 * it and dispatch the result of copy() or copy(errorCode).
	 */
	private PushInfo baseInfo;
	protected TelnonixPushListener pushListener;

	/**
	 * The contents of datas depend on receiveType: OnDelTags and OnSetTags get (successTags,
	 * failTags), OnListTags gets (tags), OnMessage gets (message, customContent, mykey value), and
	 * OnUnBind gets a null array.
	 */
	public static interface TelnonixPushListener {
		void onReceive(Context context, ReceiveType receiveType, PushInfo pushMessage, Object... datas);
	}

	public TelnonixPushListener getPushListener() {
		return pushListener;
	}

	public void setPushListener(TelnonixPushListener pushListener) {
		this.pushListener = pushListener;
	}

	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// This creates the object rather than reading the file, because every field that matters
		// is overwritten just below.
		if(baseInfo == null){
			baseInfo = new PushInfo();
		}
		baseInfo.setAppid(appid);
		baseInfo.setUserId(userId);
		baseInfo.setChannelId(channelId);
		baseInfo.setRequestId(requestId);
		baseInfo.setErrorCode(errorCode);
		// A nonzero errorCode is still stored, dispatched and written to the file; it only skips
		// marking the app as bound.
		if (errorCode == 0)
			Utils.setBind(context, true);
		PushInfo pushInfo = baseInfo.copy();
		dispatchMessage(context,ReceiveType.OnBind, pushInfo);

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// The requestId belongs to this call alone, so it is set on the dispatched object and not
		// on baseInfo.
		PushInfo pushInfo = getBaseInfo(ReceiveType.OnDelTags, context).copy(errorCode);
		pushInfo.setRequestId(requestId);
		dispatchMessage(context,ReceiveType.OnDelTags, pushInfo, sucessTags, failTags);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);
		PushInfo pushInfo = getBaseInfo(ReceiveType.OnListTags, context).copy(errorCode);
		pushInfo.setRequestId(requestId);
		dispatchMessage(context,ReceiveType.OnListTags, pushInfo, tags);
	}

	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		String myvalue = null;
		// The custom content is optional JSON, and only its mykey field is read. Blank content, a
		// missing key or invalid JSON leave myvalue null, and the message is still dispatched.
		if (!Strings.isBlank(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		PushInfo pushInfo = getBaseInfo(ReceiveType.OnMessage, context).copy();
		dispatchMessage(context,ReceiveType.OnMessage, pushInfo, message , customContentString, myvalue);
	}

	/**
	 * Tries the in-memory field first, then the file written on bind, then a new empty PushInfo,
	 * so callers always get a non-null object. Whatever is found is cached in baseInfo for later
	 * callbacks.
	 */
	private PushInfo getBaseInfo(ReceiveType receiveType, Context context) {
		if(baseInfo == null){
			baseInfo = read(context);
		}
		if (baseInfo == null) {
			baseInfo = new PushInfo();
		}
		return baseInfo;
	}

	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);

		// 自定义内容获取方式，mykey和myvalue对应通知推送时自定义内容中设置的键和值
		String myvalue = null;
		if (!Strings.isBlank(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		PushInfo pushInfo = getBaseInfo(ReceiveType.OnNotification, context).copy();
		dispatchMessage(context, ReceiveType.OnNotification, pushInfo, title, description, customContentString, myvalue);
		
	}

	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		PushInfo pushInfo = getBaseInfo(ReceiveType.OnSetTags, context).copy(errorCode);
		pushInfo.setRequestId(requestId);
		dispatchMessage(context,ReceiveType.OnSetTags, pushInfo, sucessTags, failTags);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);

		if (errorCode == 0)
			Utils.setBind(context, false);
		
		PushInfo pushInfo = getBaseInfo(ReceiveType.OnUnBind, context).copy(errorCode);
		pushInfo.setRequestId(requestId);
		
		// The cast makes datas a null array rather than an empty one, so listeners must check for
		// null on OnUnBind.
		dispatchMessage(context, ReceiveType.OnUnBind, pushInfo, (Object[]) null);
	}
	
	/**
	 * This is the single hook for every callback. The listener runs first, and the file write
	 * happens afterwards. The write stores the shared baseInfo that onBind just filled, not
	 * pushMessage. The return value is -1 on every path here.
	 */
	protected int dispatchMessage(Context context, ReceiveType receiveType, PushInfo pushMessage, Object... datas) {
		if(getPushListener() != null ){
			getPushListener().onReceive(context, receiveType, pushMessage, datas);
		}
		if(receiveType == ReceiveType.OnBind){
			write(baseInfo, context);
		}
		return -1;
	}
	
	/**
	 * Serializes bean with Nutz Json into the app-private file and replaces its old contents. A
	 * null bean writes nothing, and I/O errors are printed rather than thrown.
	 */
	public static void write(PushInfo bean, Context context){
		if (bean != null) {
			FileOutputStream os = null;
			try {
				os = context.openFileOutput("baid.push.bindinfo.json", Context.MODE_PRIVATE);
				os.write(Json.toJson(bean).getBytes());
			} catch (Exception exception){
				exception.printStackTrace();
			}finally{
				try {
					Streams.safeClose(os);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * A missing or unreadable file leaves content null. Parsing is still attempted in the finally
	 * block, and any parse exception is printed and null is returned; getBaseInfo then falls back
	 * to an empty PushInfo.
	 */
	public static PushInfo read(Context context) {
		FileInputStream is = null;
		String content = null;
		try {
			is = context.openFileInput("baid.push.bindinfo.json");
			content = new String(Streams.readBytes(is));
		} catch (Exception exception){
			exception.printStackTrace();
		}finally{
			try {
				Streams.safeClose(is);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				return Json.fromJson(PushInfo.class, content);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
