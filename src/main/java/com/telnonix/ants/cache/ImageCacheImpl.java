/*
 * Keeps decoded bitmaps in an in-memory LruCache whose capacity, memorySize, is counted in the
 * sizes AppUtils.getBitmapSize reports, so the least recently used bitmaps are dropped once the
 * total exceeds it.
 */
package com.telnonix.ants.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Cache;
import com.telnonix.app.util.AppUtils;
import com.telnonix.app.util.CommonUtils;

import java.util.Set;

public class ImageCacheImpl implements Cache<String, Bitmap> {
	/**
	 * 内存缓存
	 */
	private LruCache<String, Bitmap> lruCache = null;
	/**
	 * 最大内存分配容量
	 */
	private int memorySize = 0;

	public ImageCacheImpl(int memorySize){
		if(BurroDebug.bitmapEable()) BurroDebug.cachef("[Init:]ImageCacheImpl Size %d (Byte)",memorySize);
		this.memorySize = memorySize;
		init();
	}
	/**
	 *  初始化
	 */
	private void init(){
		lruCache = new LruCache<String, Bitmap>(this.memorySize) {

			@Override
			protected int sizeOf(String key, Bitmap value) {
				int size;
				if (value != null) {
					size = AppUtils.getBitmapSize(value);
					if(BurroDebug.cacheEable()) BurroDebug.cachef("[Alloc:]%s Size %s ",key,CommonUtils.fomatSize(size));
				} else {
					size= 0;
				}
				return size;
			}
			
			 @Override 
			 protected void entryRemoved(boolean evicted, String key,Bitmap oldValue, Bitmap newValue){ 
				 // Only logs; the removed bitmap is left as is and not recycled.
				 if(BurroDebug.cacheEable()) BurroDebug.cachef("[Recycle<maybe>:]%s", key);
			 }

		};
	}
	@Override
	public Bitmap get(String key) {
		// A hit also marks the entry as most recently used.
		return lruCache.get(key);
	}

	@Override
	public boolean put(String key, Bitmap value) {
		lruCache.put(key, value);
		// Reports success even when trimming evicts the new bitmap at once.
		return true;
	}

	@Override
	public Bitmap remove(String key) {
		return lruCache.remove(key);
	}

	@Override
	public Set<String> keys() {
		return null;
	}

	@Override
	public void clear() {
		lruCache.evictAll();
	}

	@Override
	public long cacheSize() {
		// LruCache.size() is the sum of sizeOf over the current entries, not the entry count.
		return lruCache.size();
	}

}
