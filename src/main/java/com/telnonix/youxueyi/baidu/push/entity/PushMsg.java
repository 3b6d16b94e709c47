/*
 * Holds one application push message and builds it from JSON text or from a parsed map. Both
 * factories return null unless the data carries pushId and pushMsgType.
 */
package com.telnonix.youxueyi.baidu.push.entity;

import java.util.Date;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Lang;

public class PushMsg {

	private String pushId;

	private String pushMsg;

	private String pushType;

	private String pushMsgType;

	private String pushTags;

	private Date inDate;

	@SuppressWarnings("unchecked")
	public static PushMsg from(String str){
		// A cheap substring test rejects text that lacks either key name before a full parse. A
		// null str throws NullPointerException, and key names that appear only inside values still
		// pass on to the map check.
		if(str.indexOf("pushId") != -1 && str.indexOf("pushMsgType") != -1){
			return from((Map<String, Object>)Json.fromJson(str));
		}
		return null;
	}
	
	public static PushMsg from(Map<String, Object> map){
		PushMsg bean = null;
		// Both keys must map to non-null values; Lang.map2Object then fills the fields by name.
		if(map.get("pushId") != null && map.get("pushMsgType") != null ){
			bean = Lang.map2Object(map, PushMsg.class);
		}
		return bean;
	}
	
	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public String getPushMsg() {
		return pushMsg;
	}

	public void setPushMsg(String pushMsg) {
		this.pushMsg = pushMsg;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getPushMsgType() {
		return pushMsgType;
	}

	public void setPushMsgType(String pushMsgType) {
		this.pushMsgType = pushMsgType;
	}

	public String getPushTags() {
		return pushTags;
	}

	public void setPushTags(String pushTags) {
		this.pushTags = pushTags;
	}

	public Date getInDate() {
		return inDate;
	}

	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}

}
