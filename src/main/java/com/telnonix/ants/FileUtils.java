/*
 * Static helpers for the cache directory: recursive size and delete, lookup of a file under a base
 * path, and reading a file as UTF-8 text.
 */
package com.telnonix.ants;

import com.telnonix.BurroDebug;
import com.telnonix.app.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.nutz.lang.Streams;

/**
 * 工具函数，不直接提供提供给用户
 */
public abstract class FileUtils {

	private FileUtils() {
	}
	
	public static int size(File base){
		int size = 0;
		// A null, missing or unlistable directory counts as 0.
		if(base ==null ||  !base.exists() || base.listFiles()==null){
			return size;
		}
		File[] files = base.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				size += size(file);
			}else{
				// For example, files of 100 and 250 bytes plus a subdirectory holding 50 bytes
				// give 400.
				size += file.length();
				if(BurroDebug.cacheEable())
				BurroDebug.cachef("[List]:%s Size %s", file.getAbsolutePath(),CommonUtils.fomatSize(file.length()));
			}
		}
		return size;
	}
	
	public static boolean exists(File base,String path){
		File file = new File(base, path);
		return file.exists();
	}
	public static File getFile(File base,String path){
		return getFile(base, path, false);
	}
	
	public static File getFile(File base,String path,boolean forceUpdate){
		File file = new File(base, path);
		// With forceUpdate, an existing file's modification time is set to now; a missing file is
		// returned without being created.
		if(forceUpdate && file.exists())
		file.setLastModified(System.currentTimeMillis());
		return file;
	}
	
	public static boolean delete(File base,String path){
		File file = new File(base, path);
		if(file.exists()){
			// Returns true whenever the file existed, whatever delete returns.
			file.delete();
			return true;
		}
		return false;
	}
	
	public static void clear(File base){
		// Deletes files depth first, then the directory itself; a base that is not a directory
		// gives null from listFiles and is deleted directly.
		File[] files = base.listFiles();
		if(files!=null){
			for (File file : files) {
				if(file.isDirectory()){
					clear(file);
				}
				else{
					file.delete();
				}
			}
			base.delete();
		}else{
			base.delete();
		}
	}
	
	public static String readStrFromFile(File cacheFile) {
		// Stays empty for a null, missing or directory input, or when the file can't be opened.
		String json = "";
		if (cacheFile == null || !cacheFile.exists()
				|| cacheFile.isDirectory()) {
			return json;
		}
		try {
			json = Streams.readAndClose(Streams
					.utf8r(new FileInputStream(cacheFile)));
		} catch (FileNotFoundException e) {}
		return json;
	}
}
