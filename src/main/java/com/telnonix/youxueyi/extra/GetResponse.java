/*
 * Turns a finished GET request into onGetSuccess or onGetFail by reading "code", "msg" and "body"
 * from the response record. Only a code equal to SUCCESS counts as success. Transport failures
 * reach onRequestFailure, which does nothing here.
 */
package com.telnonix.youxueyi.extra;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;

public abstract class GetResponse implements Response {

	public static int SUCCESS = 1;

	@Override
	public void onRequestSuccess(AntsRequest request) {
		Record data = null;
		if (request instanceof AntsGet)
			data = ((AntsGet) request).recordData();
		// A missing record is reported as code 0 with a null message.
		if (data == null) {
			onGetFail((AntsGet) request, 0,null);
		} else {
			String msg = data.getString("msg");
			int code = data.getInt("code");
			Record body = data.getRecord("body");
			if (code == SUCCESS) {
				onGetSuccess((AntsGet) request,msg, data, body);
			} else {
				onGetFail((AntsGet) request, code,msg);
			}
		}
	}

	/**
	 * Does nothing by default; a subclass overrides it to react to failures.
	 */
	public void onGetFail(AntsGet request, int code,String msg) {

	}

	@Override
	public void onRequestFailure(AntsRequest request, Throwable e) {
		
	}

	public abstract void onGetSuccess(AntsGet request,String msg, Record data,Record body);


}
