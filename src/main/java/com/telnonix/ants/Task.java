/*
 * Contract for the worker that runs a request: dispatch forwards a state code with optional data,
 * stop halts it, and TaskLisnter reports start and end to the queue.
 */
package com.telnonix.ants;

public interface Task {

	/** 开始请求 */
	public final static int STATE_START = 1;
	/** 请求结束 */
	public final static int STATE_END = 2;
	/** 请求成功 */
	public final static int STATE_SUCCESS = 3;
	/** 请求失败 */
	public final static int STATE_FAILURE = 4;
	/** 请求加载过程中 */
	public final static int STATE_LOADING = 5;
	

	interface TaskLisnter {
		void onStart(AntsRequest request);
		void onEnd(AntsRequest request);
	}
	
	void dispatch(int state,Object data);
	
	void stop();
	
}
