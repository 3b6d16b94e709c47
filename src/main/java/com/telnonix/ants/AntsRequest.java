/*
 * Base class for a request: callers set url, host, params and headers fluently, then request()
 * hands it to a queue, which wraps it in a task that calls _exe. _exe loads data through the
 * DataLoader, lets the subclass adapt the result, and reports start, success or failure, and end
 * through the task. isProccess blocks a second run while one is in flight, and setting url, host,
 * action or a param clears isOk so the next request goes out again.
 */
package com.telnonix.ants;

import com.telnonix.BurroDebug;
import com.telnonix.ants.http.AntsFileBody;

import java.io.File;
import java.util.HashMap;

/** 
 * Ants请求的封装类，执行过程：
 * 	{@code
 * 		queue.executeTask(this)
 * 			--> _exe  	_disptach(1,null)
 * 			--> _getData() / _getFromNetWork()  netWork.load(request)  失败时 _disptach(4,e)
 * 			--> adapterData(data)  成功时 _disptach(3,null)
 * 			--> _disptach(2,null)
 *   }	
 *   
 *   防止重复请求机制：只有未Ok的请求才会重新请求（setOk()）
 *   isOk:设置请求成功表示的标识
 */
public abstract class AntsRequest implements AntsFileBody.OnUpload{
	
	public static enum RequestType {
		Get, Post
	}

	protected RequestType type = RequestType.Get;
	protected String url, host;
	protected HashMap<String, Object> params;
	protected HashMap<String, String> headers;
	protected Object data;
	protected String completeUrl;
	protected String action;
	
	private DataLoader netWork;
	/**
	 * Set once any param value is a File, and never cleared, even if that param is later replaced.
	 */
	private boolean isMult = false;
	protected boolean isOk = false;
	
	/**
	 * True from requestOnAntsQueue until _exe finishes or the request is turned away; while it is
	 * true, further requests are ignored.
	 */
	private boolean isProccess = false;
	protected boolean isStayInQueueOnEnd = false;
	private Response response ;
	private Progress progress;
	private boolean isStop = false;
	/**
	 * Returns true to report success; any exception thrown here is reported as a failure.
	 */
	protected abstract boolean adapterData(Object data) throws Exception;
	
	protected Task task = null;
	
	public void _exe(){
		// A request stopped before it ran (its queue paused) is free again, so resume() runs it.
		if (isStop()) {
			isProccess = false;
			return;
		}
		_disptach(Task.STATE_START, null);
		try {
			Object tempData = _getData();
			// A null result (no loader, a stopped request, or a loader that returned null) skips
			// adapting and success, but end is still dispatched.
			if (tempData != null) {
				data = tempData;
				if (adapterData(data)) {
					_disptach(Task.STATE_SUCCESS, null);
				}
			}
		} catch (Exception e) {
			_disptach(Task.STATE_FAILURE, e);
		}
		// End fires on every path after start, including after a failure.
		_disptach(Task.STATE_END, null);
		// The busy flag is cleared last, so a new request can't start while end is still being
		// dispatched.
		isProccess = false;
	}
	
	protected void _disptach(int state,Object data){
		if(task != null){
			task.dispatch(state,data);
		}
	}
	
	protected Object _getData() throws Exception {
		return _getFromNetWork();
	}
	
	protected Object _getFromNetWork() throws Exception {
		if(netWork ==null || isStop()){
			return null;
		}
		if (BurroDebug.dataEable())
			BurroDebug.dataf("[Http][%s]: %s", type.name(), getUrl());
		return netWork.load(this);

	}

	public AntsRequest action(String action) {
		this.isOk = false;
		this.action = action;
		return this;
	}

	public String getAction() {
		return action;
	}
	
	public Object data() {
		return data;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public String getHost() {
		return host;
	}

	public Progress getProgress() {
		return progress;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}
	
	public Response getResponse() {
		return response;
	}

	public RequestType getType() {
		return type;
	}

	public AntsRequest head(String key, String value) {
		if (headers == null)
			headers = new HashMap<String, String>();
		this.headers.put(key, value);
		return this;
	}

	public void host(String host) {
		this.isOk = false;
		this.host = host;
	}

	/** 返回是否是上传 */
	public boolean isMult() {
		return isMult;
	}


	public void setOk() {
		this.isOk = true;
	}

	public boolean isOk() {
		return isOk;
	}

	public boolean isStop() {
		return isStop;
	}
	/** 返回是否是流 */
	public boolean isStream() {
		return false;
	}

	protected boolean needRepeatRequest() {
		// Equivalent to !isOk.
		return isOk ? false : true;
	}

	public abstract String getUrl();
	
	/** 添加参数，值为File时作为上传 */
	public AntsRequest param(String key, Object value) {
		this.isOk = false;
		if (params == null)
			params = new HashMap<String, Object>();
		if (value instanceof File)
			isMult = true;
		this.params.put(key, value);
		return this;
	}

	/** 异步执行 */
	public void request() {
		requestOnAntsQueue(Ants.defalutAntsQueue());
	}

	/** 异步执行请求 */
	public void requestOnAntsQueue(AntsQueue queue) {
		// After setOk(), each later request() returns here until url, host, action or param clears
		// isOk.
		if(isProccess || !needRepeatRequest()){
			return;
		}
		isProccess = true;
		// Clears the previous data, the stop flag and completeUrl before the new run.
		_reset();
		// Without a queue or its executor (before Ants.init, after destory) nothing runs, and the
		// request stays free for a later call.
		if(queue == null || queue.getExecutor() == null){
			if(BurroDebug.ants){
				BurroDebug.dataf("%s must exe on a queue but geted null",getUrl());
			}
			isProccess = false;
			return;
		}
		// Falls back to the shared HttpDataLoader made in Ants.init; if the loader is still null,
		// _getFromNetWork yields null.
		if(netWork == null){
			netWork = Ants.detalutNetWordLoader();
		}
		queue.executeTask(this);
	}
	
	/** 只加入队列，不执行 */
	public void submitOnAntsQueue(AntsQueue queue) {
		// Only tracks the request, so a later resume() on the queue runs it.
		queue.submitTask(this);
	}
	protected void _reset() {
		data = null;
		isStop = false;
		completeUrl = null;
	}
	public AntsRequest setProgress(Progress progress) {
		this.progress = progress;
		return this;
	}
	public AntsRequest setNetWork(DataLoader netWork) {
		this.netWork = netWork;
		return this;
	}
	public AntsRequest setResponse(Response response) {
		this.response = response;
		return this;
	}
	
	/**
	 * Only sets a flag: _exe and _getFromNetWork check it before loading, so a load already in
	 * progress is not interrupted.
	 */
	public void stop() {
		this.isStop = true;
	}
	
	/**
	 * Drops both listeners and stops the current task, if there is one.
	 */
	public void destroy(){
		response = null;
		progress = null;
		if(task != null)
		task.stop();
	}
	
	@Override
	public void uploaded(File file) {
	}
	@Override
	public void upload(long current,long total,int index){
		
	}
	@Override
	public void uploadFail(File file,Exception e){
	}
	
	/**  设置请求的参考地址 */
	public AntsRequest url(String url) {
		this.isOk = false;
		this.url = url;
		return this;
	}
	public boolean isStayInQueueOnEnd() {
		return isStayInQueueOnEnd;
	}
	/** 任务结束的时候是否留在任务队列里面 */
	public AntsRequest stayInQueueOnEnd(boolean isStayInQueueOnEnd) {
		this.isStayInQueueOnEnd = isStayInQueueOnEnd;
		return this;
	}
}
