/*
 * Tracks requests and runs each one as an AntsTask on a shared executor; as the task listener, it
 * drops finished requests unless they ask to stay. pause stops every tracked request, resume
 * requests each one again on this queue, and destory destroys them all and detaches the executor.
 * All list access is synchronized on the queue itself.
 */
package com.telnonix.ants;

import android.os.Build;

import com.telnonix.ants.impl.AntsTask;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**  请求队列，之间做多级关联使用 */

public class AntsQueue implements Task.TaskLisnter{
	
	private ExecutorService executor = null;
	private List<AntsRequest> antsRequests =  new LinkedList<AntsRequest>();
	
	public ExecutorService getExecutor() {
		return executor;
	}
	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
	
	public void executeTask(AntsRequest request){
		if(executor ==null || request == null){
			return;
		}
		
		// The request keeps its task, so its state dispatches and destroy() reach this task.
		AntsTask antsTask = new AntsTask(request,this);
		request.task = antsTask;
		
		submitTask(request);
		
		// Only from Honeycomb on is this queue's executor passed in; older versions call execute
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			antsTask.executeOnExecutor(executor);
		}else{
			antsTask.execute();
		}
	}
	
	public void submitTask(AntsRequest request){
		synchronized (this) {
			// A request already present by equals is skipped, so resubmitting keeps one entry.
			if(!antsRequests.contains(request)){
				antsRequests.add(request);
			}
		}
	}
	public void destory(AntsRequest request){
		synchronized (this) {
			request.stop();
			request.destroy();
			antsRequests.remove(request);		
		}
	}
	
	public void resume(){
		synchronized (this) {
			for (AntsRequest request : antsRequests) {
				request.requestOnAntsQueue(this);
			}
		}
	}
	
	public void pause(){
		synchronized (this) {
			for (AntsRequest request : antsRequests) {
				request.stop();
			}
		}
	}
	
	public void destory(){
		synchronized (this) {
			for (AntsRequest request : antsRequests) {
				request.destroy();
			}
			antsRequests.clear();
		}
		antsRequests = null;
		executor = null;
	}

	@Override
	public void onStart(AntsRequest request) {
		
	}

	@Override
	public void onEnd(AntsRequest request) {
		synchronized (this) {
			// Requests marked stayInQueueOnEnd remain, so a later resume can request them again.
			if(!request.isStayInQueueOnEnd() && antsRequests.contains(request)){
				antsRequests.remove(request);
			}
		}
	}
}
