/*
 * Wraps FilePool as a string-keyed file cache: get returns a key's file only if it exists on disk,
 * and put merely refreshes the timestamp of a File value.
 */
package com.telnonix.ants.cache;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Cache;

import java.io.File;
import java.util.Set;

public class FileCache extends FilePool implements
		Cache<String, Object> {

	public FileCache(File base, int diskSize) {
		super(base, diskSize);
	}

	@Override
	public File get(String key) {
		File file = this.getFile(key);
		if(file==null || !file.exists()) file=null;
		return file;
	}

	@Override
	public boolean put(String key, Object value) {
		boolean flag=false;
		//仅仅作为文件操作
		if(value instanceof File){
			File cacheFile = (File) value;
			if(cacheFile.exists()){
				// A fresh modification time moves the file to the back of the oldest-first
				// deletion order that FilePool.free uses.
				cacheFile.setLastModified(System.currentTimeMillis());
			}
			// Any File value counts as stored, even a missing one; other values return false.
			flag=true;
		}
		return flag;
	}

	@Override
	public File remove(String key) {
		return null;
	}

	@Override
	public Set<String> keys() {
		return null;
	}

	@Override
	public void clear() {
		if(BurroDebug.cacheEable()) BurroDebug.cache("图片已清理");
		super.clear();
	}

	@Override
	public long cacheSize() {
		return this.size();
	}


}
