/*
 * Listener told when a request succeeds, or when it fails and with what cause.
 */
package com.telnonix.ants;

/**  请求回应监听器 */
public interface Response {

	void onRequestSuccess(AntsRequest request);

	void onRequestFailure(AntsRequest request, Throwable throwable);
}
