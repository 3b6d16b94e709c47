/*
 * Single-method contract: an implementer returns a String from subKey().
 */
package com.telnonix.ants.cache;

public interface CacheKey {
	String subKey();
}
