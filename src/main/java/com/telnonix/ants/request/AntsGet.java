/*
 * Runs a GET request whose response is also kept on disk, one file per request. getUrl builds the
 * full URL from host, action or url plus query params, and getCacheKey turns that URL into a file
 * name under the base directory. _getData reads that file while it is younger than
 * cacheTimeMillis, and otherwise goes to the network through _getFromNetWork, which writes the
 * body back to the file. If the network fails and sendCacheDataOnFail is set, an expired file is
 * still returned. adapterData keeps the result as text, or as the cache file path in stream mode,
 * for stringData and recordData.
 */
package com.telnonix.ants.request;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.Map;

import org.nutz.castor.Castors;
import org.nutz.http.Http;
import org.nutz.json.Json;
import org.nutz.lang.Streams;
import org.nutz.lang.Strings;

public class AntsGet extends AntsRequest {
    /**
     * Cache directory, or a single regular file used directly as the cache file; null until
     * getBaseFile falls back to Ants.defalutBaseDir().
     */
    protected File baseFile;
    /**
     * Cache file name; built lazily from the URL unless set through cacheKey(String), and cleared
     * by _reset.
     */
    protected String cacheKey;
    private Record record;

    public static AntsGet get(String action) {
        AntsGet getter = new AntsGet();
        getter.action(action);
        return getter;
    }

    public AntsGet() {
    }

    /**
     * Last adapted result: the response text, or in stream mode the absolute path of the cache
     * file.
     */
    private String string;

    @Override
    protected boolean adapterData(Object obj) {
        // In stream mode the body is already in the cache file, so only its path is kept;
        // otherwise obj must be a String.
        if (isStream()) {
            string = getCahceFile().getAbsolutePath();
        } else {
            string = (String) obj;
            if (BurroDebug.printDatasEable()) {
                BurroDebug.printDatas(string);
            }
        }
        return true;
    }

    public String getUrl() {
        // completeUrl is memoized, so later changes to host, action, url or params are not seen
        // until completeUrl is cleared.
        if (!Strings.isBlank(completeUrl)) {
            return completeUrl;
        }
        if (Strings.isBlank(url)) {
            String host = this.host;
            if (Strings.isBlank(host)) {
                host = Ants.antConfig().getHost();
            }
            completeUrl = host + action;
        } else {
            completeUrl = url;
        }
        if (params != null) {
            String param = "";
            // Each value goes through Castors to a string and is then URL-encoded; the keys are
            // used as given.
            for (Map.Entry<String, Object> it : params.entrySet()) {
                param += "&" + it.getKey() + "=" + Http.encode(Castors.me().castToString(it.getValue()));
            }

            // The param text starts with "&", so when the URL has no query yet the first "&"
            // becomes "?".
            if (completeUrl.contains("?")) {
                completeUrl += param;
            } else {
                completeUrl += param.replaceFirst("&", "?");
            }
        }

        return completeUrl;
    }

    /**
     * A request is repeated when the last one did not succeed or when the cache file is stale.
     */
    @Override
    protected boolean needRepeatRequest() {
        return !isOk || isCacheExpire();
    }

    /**
     * With ignoreExpire=true the file is read whatever its age; this is the fallback after a network
     * error. A missing file gives null. Stream mode returns the File itself, otherwise its text.
     */
    protected Object _readFromCache(boolean ignoreExpire) throws FileNotFoundException {
        // An expired file gives null only when network requests are allowed; with
        // setRequestFromNetWork(false) a stale file is still read.
        if (!ignoreExpire && isCacheExpire() && isRequestFromNetWork()) {
            return null;
        }
        File file = getCahceFile();
        Object result = file;
        if (file.exists()) {
            if (!isStream()) {
                result = FileUtils.readStrFromFile(file);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * 先写入临时文件(.0)，再重命名为缓存文件
     */
    protected boolean _writeToCahe(Object obj) throws Exception {
        // The text goes to a ".0" sibling first and is then renamed onto the cache name, so the
        // cache name itself is not written byte by byte.
        File final_file = getCahceFile();
        File tempFile = new File(final_file.getAbsolutePath() + ".0");
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        OutputStream out = Streams.fileOut(tempFile);
        // obj must be a String here; getBytes uses the platform default charset.
        Streams.writeAndClose(out, ((String) obj).getBytes());
        tempFile.renameTo(final_file);
        if (BurroDebug.dataEable()) {
            BurroDebug.dataf("[Cached]:%s", getCahceFile().getAbsolutePath());
        }
        return true;
    }

    /**
     * Order: fresh cache, then network, then (optionally) stale cache. The original network
     * exception is rethrown when no fallback file exists.
     */
    @Override
    protected Object _getData() throws Exception {
        // 先尝试从Disk中获取 - 非强制刷新情况下
        Object result = _readFromCache(false);
        if (result == null) {
            try {
                result = _getFromNetWork();
            } catch (Exception e) {
                // The fallback ignores the file's age, so data of any age may be returned after a
                // network error.
                if (isSendCacheDataOnFail()) {
                    result = _readFromCache(true);
                    if (result == null) {
                        throw e;
                    }
                    if (BurroDebug.dataEable()) {
                        BurroDebug.dataf("[Warn][%s]: %s", type.name(),
                                getUrl());
                    }
                } else {
                    throw e;
                }
            }
        } else {
            if (BurroDebug.dataEable()) {
                BurroDebug.dataf("[Disk][%s]: %s", type.name(), getUrl());
            }
        }
        return result;
    }

    /**
     * After a successful fetch the body is saved when writeToCache is on. In stream mode the
     * result becomes the cache File, or null if writing reports failure.
     */
    @Override
    protected Object _getFromNetWork() throws Exception {
        Object obj = super._getFromNetWork();
        // 写入到磁盘中
        if (obj != null) {
            if (isWriteToCache()) {
                if (isStream()) {
                    if (!_writeToCahe(obj)) {
                        obj = null;
                    } else {
                        obj = getCahceFile();
                    }
                } else {
                    _writeToCahe(obj);
                }
            }
        }
        // This records whether this call actually produced data from the network.
        isGetFromNetWork = obj != null;
        return obj;
    }

    /**
     * Clearing cacheKey makes the next getCacheKey derive the name again from the URL.
     */
    @Override
    protected void _reset() {
        super._reset();
        string = null;
        cacheKey = null;
    }

    /**
     * Example with the default 5 minutes: a file modified 4 minutes ago is fresh; a file modified
     * 6 minutes ago, a missing file or readFromCache(false) all count as expired.
     */
    public boolean isCacheExpire() {
        if (!isReadFromCache())
        {
            return true;
        }
        File file = getCahceFile();
        if (file.exists()) {
            long lastTimeMillis = System.currentTimeMillis()
                    - file.lastModified();
            if (lastTimeMillis < cacheTimeMillis) {
                return false;
            }
        }
        return true;
    }

    public void expireCache() {
        File file = getCahceFile();
        if (file.exists()) {
            // This moves the modification time back by cacheTimeMillis plus one second, so the
            // file's age is over the window without deleting the data. With the default that is
            // 301000 ms.
            file.setLastModified(file.lastModified() - cacheTimeMillis - 1000);
        }
    }

    public void clearCache() {
        File file = getCahceFile();
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * When the base is a regular file it is the cache file itself; otherwise the file is looked up
     * by cache key inside the base directory.
     */
    public File getCahceFile() {
        File file = getBaseFile();
        if (!file.isFile()) {
            file = FileUtils.getFile(file, getCacheKey());
        }
        return file;
    }

    public String stringData() {
        return string;
    }

    public String getCacheKey() {
        if (cacheKey == null) {
            cacheKey = getUrl().replace("/", "").replace(":", "")
                    .replace("?", "").replace("&", "").replace("=", "")
                    + ".cache";
        }
        return cacheKey;
    }

    /**
     * An explicit key makes several URLs share one file, or pins one name; _reset drops it.
     */
    public AntsGet cacheKey(String cachekey) {
        this.cacheKey = cachekey;
        return this;
    }

    private boolean isWriteToCache = true;
    private boolean isReadFromCache = true;
    /**
     * When false, _readFromCache serves expired files instead of returning null.
     */
    private boolean isRequestFromNetWork = true;
    private boolean isSendCacheDataOnFail = false;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private long cacheTimeMillis = 5 * 60 * 1000; // 默认缓存5分钟
    protected boolean isGetFromNetWork = false;

    public boolean isWriteToCache() {
        return isWriteToCache;
    }

    public AntsGet writeToCache(boolean isWriteToCache) {
        this.isWriteToCache = isWriteToCache;
        return this;
    }

    public boolean isReadFromCache() {
        return isReadFromCache;
    }

    public AntsGet readFromCache(boolean isReadFromCache) {
        this.isReadFromCache = isReadFromCache;
        return this;
    }

    public boolean isSendCacheDataOnFail() {
        return isSendCacheDataOnFail;
    }

    public AntsGet sendCacheDataOnFail(boolean isSendCacheDataOnFail) {
        this.isSendCacheDataOnFail = isSendCacheDataOnFail;
        return this;
    }

    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }

    public AntsGet cacheTimeMillis(long cacheTimeMillis) {
        this.cacheTimeMillis = cacheTimeMillis;
        return this;
    }

    /**
     * This creates the directory when missing. A failed mkdirs is only logged, and the same File
     * is still returned.
     */
    public File getBaseFile() {
        if (baseFile == null) {
            baseFile = Ants.defalutBaseDir();
        }
        if (!baseFile.exists()) {
            if (!baseFile.mkdirs()) {
                if (BurroDebug.dataEable()) {
                    BurroDebug.dataf("[warn dir]: %s failed!",
                            baseFile.getAbsoluteFile());
                }
            }
        }
        return baseFile;
    }

    public AntsGet baseFile(File baseFile) {
        this.baseFile = baseFile;
        return this;
    }

    public boolean isRequestFromNetWork() {
        return isRequestFromNetWork;
    }

    public AntsGet setRequestFromNetWork(boolean isRequestFromNetWork) {
        this.isRequestFromNetWork = isRequestFromNetWork;
        return this;
    }

    /**
     * Stream results are files, so there is no JSON to parse. The text is parsed again on every
     * call while it is non-blank. The last Record is kept when the text is blank or does not parse
     * to a map.
     */
    public Record recordData() {
        if (isStream()) {
            return null;
        }
        if (record == null || !Strings.isBlank(string)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> json = Json.fromJson(Map.class, string);
            if (json != null) {
                record = new Record(json);
            }
        }
        return record;
    }
}
