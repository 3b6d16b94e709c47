/*
 * Keeps one cache directory within a byte budget. currentSize tracks the bytes in use: the
 * constructor and trimToSize recount it from disk, checkDiskSize adds new files, and delete and
 * free subtract what they remove. When the budget is exceeded, free deletes non-empty files
 * oldest-modified first, so refreshing a file's timestamp with upateFile keeps it longer.
 */
package com.telnonix.ants.cache;

import android.util.Log;

import com.telnonix.BurroDebug;
import com.telnonix.app.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePool {

	public static final String TAG="Cache";
	/**
	 * 缓存磁盘目录 (单纯目录的管理)
	 */
	private File base=null;

	/**
	 * 缓存最大磁盘空间
	 */
	private int diskSize=0;
	/**
	 * 当前磁盘空间大小
	 */
	private int currentSize=0;
	
	/**
	 * .nomedia is the Android marker that keeps media scanners out of the directory; because it is
	 * created empty, free always skips it.
	 */
	private String personFile=".nomedia";
	
	public FilePool(File base,int diskSize){
		this.base=base;
		if(!this.base.exists()){
			this.base.mkdir();
		}
		this.diskSize=diskSize;
		File nomedia = new File(this.base,personFile);
		if(!nomedia.exists()){
			try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		trimToSize();
		Log.d(TAG, "初始化文件池--");
		Log.d(TAG, "1.主目录" + base.getPath());
		Log.d(TAG, "2.最大磁盘空间:" + CommonUtils.fomatSize(diskSize));
		Log.d(TAG, "3.当前已使用:" + CommonUtils.fomatSize(currentSize));
	}
	
	/**
	 *  清理掉最久没有用到的文件(可进一步优化)
	 */
	public void trimToSize(){
		currentSize = size();
		if(currentSize > diskSize){
			free();
		}
	}
	
	/**
	 *  释放当前的缓存空间
	 */
	public void free(){
		// Frees about 40% of the budget. With diskSize 100 and files of 30 and 20 bytes, want goes
		// 40, 10, then -10, so both files are deleted and the loop stops at the next file; a file
		// is still deleted while want is exactly 0.
		int want= (int) (diskSize * 0.4);
		List<File> fls = new ArrayList<File>();
		for (File file : base.listFiles()) 
			fls.add(file);
		Collections.sort(fls, new Comparator<File>() {
			public int compare(File f1, File f2) {
				long diff = f1.lastModified() - f2.lastModified();
				return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
			}
		});
		for (File file : fls) {
			// Zero-length files, such as the .nomedia marker, free nothing and are kept.
			if(file.length() == 0) continue;
			if(want >= 0){
				want = (int) (want- file.length());
				currentSize = (int) (currentSize- file.length());
				file.delete();
				Log.d(TAG, base.getPath() + "释放空间" + want + "(Byte)");
			}else{
				break;
			}
		}
	}
	public File newFile(String key){
		return new File(base,key);
	}
	
	/**
	 *  检测磁盘空间，当超过限定大小时，会释放最久没用的无用文件
	 */
	public void checkDiskSize(File cacheFile){
		// Uses the file's current length on disk, so it counts only bytes already written; that
		// length is added after any free().
		int size= (int) cacheFile.length();
		if(currentSize+size > diskSize){//磁盘空间超了
			free();
		}
		currentSize+=size;
	}
	/**
	 *  更新文件的修改的时间
	 */
	public void upateFile(String key) {
		File file =new File(base,key);
		file.setLastModified(System.currentTimeMillis());
	}
	
	public void upateFile(File file) {
		file.setLastModified(System.currentTimeMillis());
	}

	
	/**
	 * 当前文件的大小
	 */
	public int size(){
		int size=0;
		// Returns 0 when the directory is absent or cannot be listed; only direct entries are
		// summed, each cast to int.
		if(base==null || !base.exists() || base.listFiles()==null) return size;
		for (File file : base.listFiles()) {
			if(BurroDebug.cacheEable()) 
				BurroDebug.cachef("[List]:%s Size %s", file.getAbsolutePath(),CommonUtils.fomatSize(file.length()));
			size+=(int) file.length();
		}
		return size;
	}
	
	public boolean exists(String key){
		File file =new File(base,key);
		return file.exists();
	}
	/**
	 * 获取文件
	 */
	public File getFile(String key){
		return new File(base,key);
	}
	
	public boolean delete(String key){
		File file =new File(base,key);
		boolean exists;
		if(exists= file.exists()) {
			currentSize -= file.length();
			file.delete();
		}
		return exists;
	}
	
	public void clear(){
		for (File file : base.listFiles()) {
			currentSize=0;
			file.delete();
		}
	}
	
}
