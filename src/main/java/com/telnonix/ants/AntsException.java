/*
 * Checked IOException subtype that carries only a message.
 */
package com.telnonix.ants;

import java.io.IOException;

public class AntsException extends IOException {

	public AntsException(String message) {
		super(message);
	}
}
