/*
 * Mutable holder of four binding strings and an error code. Its copy methods build a new instance
 * and leave the source unchanged.
 */
package com.telnonix.youxueyi.baidu.push;

/**
 * Bind info of the push service plus the error code of one callback.
 */
public class PushInfo {
	private String appid;
	private String userId;
	private String channelId;
	private String requestId;
	private int errorCode;

	public PushInfo copy() {
		return copy(errorCode);
	}

	/**
	 * The strings are copied by reference and only the error code is taken from the argument.
	 * copy() passes the current code, making it a full clone.
	 */
	public PushInfo copy(int errorCode) {
		PushInfo info = new PushInfo();
		info.appid = appid;
		info.userId = userId;
		info.channelId = channelId;
		info.requestId = requestId;
		info.errorCode = errorCode;
		return info;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
