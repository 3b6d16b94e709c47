/*
 * A paged GET request that adds page parameters to its URL and keeps a disk cache per endpoint.
 * The cache directory is named by the md5 of the query-less URL plus the action, and the file name
 * comes from the query string. A hidden ".cache" marker file in that directory holds, as its
 * modification time, the moment of the last successful first-page network load. Expiry checks
 * compare that time with the cache file and the clock, and a fresh first page deletes every older
 * file in the directory. nextPage and resetPage move the Pager, and getUrl reads it on the next
 * request.
 */
package com.telnonix.ants.request;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Ants;
import com.telnonix.ants.FileUtils;
import com.telnonix.ants.Task;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class PagerGet extends AntsGet {

	private File tempFile = null;

	private Pager pager = new Pager();

	public static PagerGet get(String action) {
		PagerGet pagerGet = new PagerGet();
		pagerGet.action(action);
		return pagerGet;
	}

	public PagerGet() {
		sendCacheDataOnFail(true);
	}

	public Pager pager() {
		return pager;
	}

	public boolean isCacheExpire() {
		boolean expire = true;
		if (isReadFromCache()) {
			File file = getTempFile(false);
			File cacheFile = getCahceFile();
			// Fresh only if the cache file was written after the marker but within the cache time
			// of it: marker at T, cache time 60000 ms, cache file at T+1000 gives false; at
			// T+70000 gives true.
			if (file.exists() && cacheFile.exists() && (cacheFile.lastModified() > file.lastModified() && (cacheFile.lastModified() < file.lastModified() + getCacheTimeMillis()))) {
				expire = false;
			}
		}
		return expire;
	}

	public boolean isPagerExpire() {
		boolean expire = true;
		if (isReadFromCache()) {
			File file = getTempFile(false);
			if (file.exists()) {
				// Age of the last first-page success, measured against the current clock rather
				// than the cache file.
				long staty = System.currentTimeMillis() - file.lastModified();
				if (staty < getCacheTimeMillis()) {
					expire = false;
				}
			}
		}
		return expire;
	}

	public void expireCache() {
		File file = getTempFile(false);
		if (file.exists()) {
			// Without the marker, isCacheExpire and isPagerExpire report true until the next
			// successful first page.
			file.delete();
		}
	}

	public void clearCache() {
		File file = getBaseFile();
		if (file.exists()) {
			FileUtils.clear(file);
		}
	}

	public Record cacheData() {
		try {
			String strObject = (String) _readFromCache(true);
			if (strObject == null || Strings.isBlank(strObject))
				return null;
			@SuppressWarnings("unchecked")
			Map<String, Object> object = Json.fromJson(Map.class, strObject);
			if (object != null) {
				return new Record(object);
			}
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	public String getUrl() {
		// Page parameters are only added while no complete URL was given, so a complete URL is
		// used as is.
		if (Strings.isBlank(completeUrl)) {
			param("pageSize", pager.getPs());
			param("pageNumber", pager.getPn());
		}
		return super.getUrl();
	}

	public File getBaseFile() {
		if (baseFile == null) {
			// Drops the query, so every page and parameter set of one endpoint shares the same
			// directory; getUrl here also adds the page parameters.
			String url = getUrl().split("\\?")[0];
			url += action;
			baseFile = new File(Ants.defalutBaseDir(), Lang.md5(url));
		}
		return super.getBaseFile();
	}

	public String getCacheKey() {
		if (cacheKey == null) {
			String url = getUrl();
			// The query string becomes the file name: "a=1&b=2" turns into "a1b2.cache", so each
			// page number gets its own file.
			cacheKey = url.split("\\?")[1];
			cacheKey = cacheKey.replace("/", "_").replace(":", "").replace("?", "").replace("&", "").replace("=", "");
			cacheKey += ".cache";
		}
		return cacheKey;
	}

	/**
	 * 缓存时间文件
	 * 
	 * @param create
	 * @return
	 */
	protected File getTempFile(boolean create) {
		if (tempFile == null) {
			// Built lazily under the base directory, so the base directory must already be
			// resolvable.
			tempFile = new File(getBaseFile(), ".cache");
		}
		if (create && !tempFile.exists()) {
			try {
				// A failed create is ignored and the file stays missing, which the expiry checks
				// read as expired.
				tempFile.createNewFile();
			} catch (IOException e) {
			}
		}
		return tempFile;
	}

	/**
	 * 最近一次成功的加载数据
	 * 
	 * @return
	 */
	public long getLastSuccesuMillis() {
		File file = getTempFile(false);
		// File.lastModified gives 0 when the marker does not exist, so a never-loaded request
		// reports 0.
		return file == null ? 0 : file.lastModified();
	}

	/**
	 * 下载第一页时，删除失效的缓存
	 */
	@Override
	protected void _disptach(int state, Object object) {
		if (state == Task.STATE_SUCCESS && isGetFromNetWork && pager.getPn() == 1) {
			// Marker and cache file get a current timestamp first, so the cache file just written
			// is not older than the marker and survives the sweep below.
			getTempFile(true).setLastModified(System.currentTimeMillis());
			getCahceFile().setLastModified(System.currentTimeMillis());
			_clearExpireFile();
		}
		super._disptach(state, object);
	}

	private void _clearExpireFile() {
		File temp = getTempFile(false);
		if (temp.exists()) {
			for (File file : getBaseFile().listFiles()) {
				// Anything last written before this first-page success, such as later pages from
				// an older load, is removed.
				if(file.lastModified() < temp.lastModified()){
					file.delete();
					if(BurroDebug.dataEable())
					BurroDebug.dataf("[Delete]: %s", file.getAbsolutePath());
				}
			}
		}
	}

	public void nextPage() {
		// Only advances after a successful load, and clears the flag so repeated calls cannot skip
		// pages before the next success.
		if (isOk) {
			pager.nextPage();
			isOk = false;
		}
	}

	public void resetPage() {
		// Returns the Pager to its start and clears the flag, so nextPage waits for a new success.
		pager.reset();
		isOk = false;
	}
}
