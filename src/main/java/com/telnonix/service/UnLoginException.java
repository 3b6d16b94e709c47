/*
 * Checked exception thrown by Accounts.requireLogin when the session is missing or expired.
 */
package com.telnonix.service;

public class UnLoginException extends Exception {
    private static final long serialVersionUID = 1L;
}
