package com.telnonix.ants;

import java.util.Set;

/**  Cache Interface
 * @param <K> key
 * @param <V> value
 */
public interface Cache<K,V> {
	/**  get a value  */
	V get(K key);
	/**  put K ~ V */
	boolean put(K key,V value);
	/**  remove K and return V  */
	V remove(K key);
	/**  cached size */
	long cacheSize();
	/**  clear all  */
	void clear();
	
	/**
	 * Returns the keys currently held, one per cached value.
	 */
	Set<K> keys();
}
