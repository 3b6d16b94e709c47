/*
 * Turns a finished POST request into onPostSuccess or onPostFail, reading "code", "msg" and "body"
 * from the response record. It also reports to the request's Progress: a "请求失败" tip when there is
 * no data or the transport failed, otherwise any non-blank msg. Only a code equal to SUCCESS
 * counts as success.
 */
package com.telnonix.youxueyi.extra;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;

import org.nutz.lang.Strings;

public abstract class PostResponse implements Response {

	public static int SUCCESS = 1;

	@Override
	public void onRequestSuccess(AntsRequest request) {
		Record data = null;
		if (request instanceof AntsPost)
			data = ((AntsPost) request).recordData();
		Progress p=request.getProgress();
		if (data == null) {
			if(p!=null)
				p.tip("请求失败");
			onPostFail((AntsPost) request );
		} else {
			String msg = data.getString("msg");
			// Any non-blank msg is shown whether or not the code is SUCCESS. An TelnonixActivity
			// shows it in an alert dialog, any other Progress as a tip.
			if(!Strings.isBlank(msg)){
				if(p!=null&&p instanceof TelnonixActivity)
					((TelnonixActivity)p).alert("提示",msg);
				else if(p!=null)
					p.tip(msg);
			}
			// "body" is read only on success. On failure the caller gets no body, only whatever
			// msg was already shown.
			int code = data.getInt("code");
			if (code == SUCCESS) {
				Record body = data.getRecord("body");
				onPostSuccess((AntsPost) request,msg, data, body);
			} else {
				onPostFail((AntsPost) request);
			}
		}
	}

	public void onPostFail(AntsPost request) {
		
	}

	/**
	 * The stack trace is printed, and onPostFail runs before the tip is shown.
	 */
	@Override
	public void onRequestFailure(AntsRequest request, Throwable e) {
		e.printStackTrace();
			onPostFail((AntsPost) request);
			Progress p=request.getProgress();
			if(p!=null){
				p.tip("请求失败");
			}
	}



	public abstract void onPostSuccess(AntsPost request,String msg, Record data,Record body);

}
