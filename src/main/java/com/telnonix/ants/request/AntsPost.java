/*
 * Sends a POST request and keeps its text response in memory only, with no disk cache. The URL is
 * host plus action, or url, and params are never appended to it; _getData only logs them as JSON
 * before delegating to the base request. adapterData stores the response text, and recordData
 * parses it as a JSON map into a Record.
 */
package com.telnonix.ants.request;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsRequest;

import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

public class AntsPost extends AntsRequest {
    private Record record;

    /**
     * Params are logged as JSON only when data debugging is on; the request itself is made by the
     * base class.
     */
    @Override
    protected Object _getData() throws Exception {
        if (BurroDebug.dataEable()) {
            BurroDebug.dataf("[Params]:%s", Json.toJson(params));
        }
        return super._getData();
    }

    public static AntsPost post(String action) {
        AntsPost poster = new AntsPost();
        poster.action(action);
        return poster;
    }

    /**
     * The request type is set here, because the base class type is used by logging and by the
     * request itself.
     */
    public AntsPost() {
        type = AntsRequest.RequestType.Post;
    }

    @Override
    protected boolean adapterData(Object obj) {
        this.string = (String) obj;
        if (BurroDebug.printDatasEable()) {
            BurroDebug.printDatas(string);
        }
        return true;
    }

    /**
     * This is the same memoized building as in AntsGet, minus the query string.
     */
    @Override
    public String getUrl() {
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
        return completeUrl;
    }

    /**
     * Unlike AntsGet, this also clears record, so recordData starts fresh after a reset.
     */
    @Override
    protected void _reset() {
        super._reset();
        string = null;
        record = null;
    }

    private String string;

    public String stringData() {
        return string;
    }

    /**
     * This re-parses on every call while the text is non-blank; a blank text keeps any earlier
     * Record.
     */
    public Record recordData() {
        if (record == null || !Strings.isBlank(string)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> json = Json.fromJson(Map.class, string);
            if (json != null) {
                record = new Record(json);
            }
        }
        return record;
    }

    public AntsRequest setStayInQueueOnEnd(boolean isStayInQueueOnEnd) {
        this.isStayInQueueOnEnd = false;
        return this;
    }
}
