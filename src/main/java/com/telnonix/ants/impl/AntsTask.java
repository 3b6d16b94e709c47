/*
 * Runs an AntsRequest's _exe() on an AsyncTask worker, and each state passed to dispatch() while
 * it runs is republished to the main thread in order. There, onProgressUpdate sends START to the
 * listener and Progress, SUCCESS and FAILURE to the Response, and LOADING and END to Progress.
 * stop() sets a flag that silences the END hand-off and every later main-thread callback, and it
 * cancels without interrupting the worker.
 */
package com.telnonix.ants.impl;

import android.os.AsyncTask;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Response;
import com.telnonix.ants.Task;

/**  在线程池中执行请求，状态按顺序回到主线程 */
public class AntsTask extends AsyncTask<Void, Object, Void> implements Task {

	private AntsRequest request;
	private Task.TaskLisnter lisnter;
	/**
	 * Volatile because stop() and the worker's dispatch() may run on different threads.
	 */
	private volatile boolean isStop = false;

	public AntsTask(AntsRequest request, Task.TaskLisnter lisnter) {
		this.request = request;
		this.lisnter = lisnter;
	}

	@Override
	protected Void doInBackground(Void... params) {
		request._exe();
		return null;
	}

	@Override
	public void dispatch(int state, Object data) {
		// Set on the worker before publishing, so the request is already marked ok when the main
		// thread runs the success callbacks.
		if (state == STATE_SUCCESS)
			request.setOk();
		// Off the queue before _exe ends, so a resume() cannot re-run the request (clearing its
		// answer) before the main thread has handled this run's states. Under the queue's lock,
		// so a queue destroyed meanwhile stops the task first.
		if (state == STATE_END)
			synchronized (lisnter) {
				if (!isStop)
					lisnter.onEnd(request);
			}
		publishProgress(state, data);
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (isStop)
			return;
		Response response = request.getResponse();
		Progress progress = request.getProgress();
		switch ((Integer) values[0]) {
		case STATE_START:
			lisnter.onStart(request);
			if (progress != null)
				progress.onRequestStart(request);
			break;
		case STATE_SUCCESS:
			if (response != null)
				response.onRequestSuccess(request);
			break;
		case STATE_FAILURE:
			if (response != null)
				response.onRequestFailure(request, (Throwable) values[1]);
			break;
		case STATE_LOADING:
			int[] loading = (int[]) values[1];
			if (progress != null)
				progress.onLoading(loading[0], loading[1], loading[2]);
			break;
		case STATE_END:
			if (progress != null)
				progress.onRequestEnd(request);
			break;
		}
	}

	@Override
	public void stop() {
		isStop = true;
		cancel(false);
	}
}
