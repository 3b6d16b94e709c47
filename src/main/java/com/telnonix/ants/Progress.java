/*
 * Listener for a request's progress: its start and end, text tips, and index, current and total
 * loading counts.
 */
package com.telnonix.ants;

/**  请求进度监听器 
 */
public interface Progress {

	void onRequestStart(AntsRequest request);

	void tip(String message);
	
	void onLoading(int index, int current, int total);

	void onRequestEnd(AntsRequest request);
}
