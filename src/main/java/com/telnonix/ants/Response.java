package com.telnonix.ants;

/**  请求回应监听器 */
public interface Response {

	/**
	 * The request is passed back to each callback, so a single listener can serve several
	 * requests.
	 */
	void onRequestSuccess(AntsRequest ant);

	void onRequestFailure(AntsRequest _request, Throwable throwable);
}
