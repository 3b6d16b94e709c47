/*
 * Downloads a URL as a stream into a disk cache file, with resume and progress. A partial download
 * lives in a ".0" sibling of the cache file. _getData sends a Range header from that file's
 * length, and _writeToCahe appends the rest, dispatching STATE_LOADING progress while it copies.
 * On completion the file is renamed to the cache name. Files are cached for a week by default, and
 * an expired copy is served when the network fails.
 */
package com.telnonix.ants.request;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Ants;
import com.telnonix.ants.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.nutz.castor.Castors;
import org.nutz.http.Http;
import org.nutz.lang.Strings;

public class FileGet extends AntsGet {
    @Override
    protected Object _getData() throws Exception {
        // Example: a 1000-byte ".0" file sends "RANGE: bytes=1000-", so only the rest is
        // requested.
        if (isResume()) {
            File cacheFile = new File(getCahceFile().getAbsoluteFile() + ".0");
            if (cacheFile != null && cacheFile.exists()) {
                long len = cacheFile.length();
                head("RANGE", "bytes=" + len + "-");
            }
        }
        return super._getData();
    }

    public static FileGet get(String action) {
        FileGet getter = new FileGet();
        getter.action(action);
        return getter;
    }

    /**
     * 是否开启进度条
     */
    protected boolean isProgress = true;
    /**
     * 是否是断点续传
     */
    protected boolean isResume = true;

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604800000 ms. This still fits in an int, so the product does not
     * overflow.
     */
    public FileGet() {
        cacheTimeMillis(7 * 24 * 60 * 60 * 1000);// 文件默认缓存一周
        sendCacheDataOnFail(true);
    }

    /**
     * Always stream mode, so AntsGet returns the cache File and stores its path instead of text.
     */
    @Override
    public boolean isStream() {
        return true;
    }

    /**
     * The built URL is stored in url itself, so the first call fixes it and later calls return it
     * unchanged. The image host is preferred over the general host.
     */
    @Override
    public String getUrl() {
        if (Strings.isBlank(url)) {
            String host = this.host;
            if (Strings.isBlank(host)) {
                host = Ants.antConfig().getImageHost();
                if (Strings.isBlank(host)) {
                    host = Ants.antConfig().getHost();
                }
            }
            url = host + action;
            if (params != null) {
                String param = "";
                for (Map.Entry<String, Object> it : params.entrySet()) {
                    param += "&" + it.getKey() + "="
                            + Http.encode(Castors.me().castToString(it.getValue()));
                }

                if (url.contains("?")) {
                    url += param;
                } else {
                    url += param.replaceFirst("&", "?");
                }
            }
        }
        return url;
    }

    /**
     * obj must be the response InputStream. The bytes go to the ".0" file, appended when resuming,
     * and the file is renamed to the cache name once copying ends without a stop.
     */
    @Override
    protected boolean _writeToCahe(Object obj) throws Exception {
        String final_file = getCahceFile().getAbsolutePath();
        String tempFile = final_file + ".0";
        File file = new File(tempFile);
        InputStream in = (InputStream) obj;
        long len = 0,// 下载的长度
                totalLen = 0;// file的总长度
        OutputStream out;
        // 建立文件输出流，断点续传时追加写入
        if (isResume()) {
            len = file.length();
            out = new FileOutputStream(file, true);
            if (BurroDebug.dataEable()) {
                BurroDebug.dataf("[DownLoad]:%s from range %d",
                        file.getAbsoluteFile(), len);
            }
        } else {
            out = new FileOutputStream(file);
        }

        // 原始文件长度：
        int originLength = 0;
        // When headers exist they must hold "_total" as integer text; it is added to the bytes
        // already on disk.
        if (headers != null) {
            originLength = Integer.parseInt(headers.get("_total"));
        }

        // Example: 1000 bytes on disk and "_total" of 4000 give totalLen 5000.
        totalLen = (originLength + len);

        byte[] b = new byte[8192];
        int read;
        // Progress array is {0, downloaded, total}; the longs are narrowed to int.
        if (isProgress()) {
            // 进度: {0, 已下载长度, 总长度}
            _disptach(Task.STATE_LOADING, new int[] { 0, (int) len, (int) totalLen });
        }
        try {
            // Copying goes on until end of stream. A stop request ends the loop unless skipStop is
            // set.
            while (!isStop() || (isStop() && isSkipStop())) {
                read = in.read(b);// 读入到内存，
                if (read == -1)
                    break; // 下载完成
                out.write(b, 0, read);// 写入到文件中
                len += read;
                if (isProgress()) {
                    _disptach(Task.STATE_LOADING, new int[] { 0, (int) len, (int) totalLen });
                }
            }
            // A stop before all bytes arrived leaves the ".0" file in place for a later resumed
            // request.
            if (len < totalLen && isStop()) {
                return false;
            }
            file.renameTo(new File(final_file));
            if (BurroDebug.dataEable()) {
                BurroDebug.dataf("[Downloaded]:%s", final_file);
            }
            return true;
        } catch (Exception e) {
            throw e;
        } finally {
            // Both streams are closed whatever happened, and errors while closing are ignored.
            try {
                out.close();
                in.close();
            } catch (Exception e) {
            }
        }
    }

    public boolean isProgress() {
        return isProgress;
    }

    public boolean isResume() {
        return isResume;
    }

    public boolean isSkipStop() {
        return isSkipStop;
    }

    public AntsGet progress(boolean isProgress) {
        this.isProgress = isProgress;
        return this;
    }

    public FileGet resume(boolean isResume) {
        this.isResume = isResume;
        return this;
    }

    /**
     * When true, copying continues even after the request is stopped.
     */
    private boolean isSkipStop = false;

    public AntsGet skipStop(boolean b) {
        this.isSkipStop = b;
        return this;
    }
}
