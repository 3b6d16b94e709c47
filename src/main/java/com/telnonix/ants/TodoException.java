/*
 * AntsException whose message is the task text passed in.
 */
package com.telnonix.ants;

public class TodoException extends AntsException {

	public TodoException(String task) {
		super(task);
	}
}
