/*
 * Turns an AntsRequest into an Apache HttpClient call and returns the response body. load checks
 * connectivity and builds a GET or POST through makeHttpRequest, with POST bodies from getEntity
 * as multipart or URL-encoded form. It executes the request, then adapterHttpResponse maps the
 * status to a String, an open InputStream or an exception. The status and stop branches that do
 * not hand the body on consume it to release the connection.
 */
package com.telnonix.ants.impl;

import com.telnonix.BurroDebug;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsException;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.DataLoader;
import com.telnonix.ants.TodoException;
import com.telnonix.ants.http.AntsFileBody;
import com.telnonix.app.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.nutz.castor.Castors;

public class HttpDataLoader implements DataLoader {

	private AbstractHttpClient httpClient;
	/**
	 * Charset for URL-encoded forms and multipart string parts; since it is public and static,
	 * changing it affects every loader.
	 */
	public static String ENCODING="UTF-8";
	
	/**
	 * 加载器
	 * @param httpClient
	 */
	public HttpDataLoader(AbstractHttpClient httpClient) {
		this.httpClient=httpClient;
	}
	
	/**
	 * 加载数据，将input流解析成object对象
	 * @param antsRequest
	 * @return
	 * @throws Exception
	 */
	public Object load(AntsRequest antsRequest)throws Exception {
		Object data=null;
		// A missing client or request yields null without any network access, while a lost
		// connection throws AntsException instead.
		if(httpClient == null || antsRequest == null) return data;
		//是否联网状态
		if (!Ants.isConnect()) 
			throw new AntsException("网络未连接");
		//请求上下文，读取Server数据
		HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());
		//执行请求
		HttpUriRequest httpRequest = makeHttpRequest(antsRequest);
		HttpResponse httpResponse = httpClient.execute(httpRequest,httpContext);
		// Stop is checked only once the response arrives; the body is then discarded and load
		// returns null.
		if (antsRequest.isStop()) {
			httpResponse.getEntity().consumeContent();
		} else {
			data = adapterHttpResponse(antsRequest,httpRequest,httpResponse);
		}
		return data;
	}

	/**
	 * @param request
	 * @param httpResponse
	 * @throws IOException
	 */
	protected Object adapterHttpResponse(AntsRequest request, HttpUriRequest httpRequest,HttpResponse httpResponse) throws IOException {
		int respCode=httpResponse.getStatusLine().getStatusCode();
		switch (respCode) {
		case HttpStatus.SC_OK:				//200
		case HttpStatus.SC_PARTIAL_CONTENT:	//206
			if(BurroDebug.dataEable()) {
				BurroDebug.dataf("[Receive]:%s", request.getUrl());
				BurroDebug.dataf("[Size]:%s",CommonUtils.fomatSize(httpResponse.getEntity().getContentLength()));
			}
			Object back;
			// Stream mode leaves the entity open, so the caller must read and close the returned
			// InputStream; the content length, negative when unknown, is recorded in the request's
			// _total header.
			if (request.isStream()) {
				request.head("_total",httpResponse.getEntity().getContentLength()+"");
				back= httpResponse.getEntity().getContent();
			} else {
				back= EntityUtils.toString(httpResponse.getEntity());
				httpResponse.getEntity().consumeContent();
			}
			return back;
		case HttpStatus.SC_UNAUTHORIZED:	//401
			httpResponse.getEntity().consumeContent();
			throw new TodoException("unlogin");
		default:
			String resp;
			// Other statuses become an AntsException message: 404 has a fixed text, 300 and above
			// include the code, and 1xx or other 2xx codes read like "Http 204 ???".
			if(respCode==HttpStatus.SC_NOT_FOUND)
				resp= "404 not found!";
			else if(respCode>=300)
			{
				resp= "response status error code:" + respCode;
				// A 416 for a request that sent a RANGE header usually means the range starts past
				// the file's end, so the message hints that the download may already be complete.
				if(respCode== 416){
					if(request.getHeaders()!=null && request.getHeaders().containsKey("RANGE"))
					resp += "  maybe you have download complete.[fileok]"; 
				}
			}
			else 
			resp="Http "+respCode+" ???"; 
			httpResponse.getEntity().consumeContent();
			throw new AntsException(resp);
		}
	}

	/**
	 * 创建请求
	 * @param request 
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws URISyntaxException 
	 */
	protected HttpUriRequest makeHttpRequest(AntsRequest request) throws UnsupportedEncodingException, URISyntaxException {
		URI uri=new URI(request.getUrl());
		HttpUriRequest httpRequest=null;
		// Only Get and Post are built; any other type returns null.
		switch (request.getType()) {
		case Get:
			httpRequest= new HttpGet(uri);
			break;
		case Post:
			HttpPost post = new HttpPost(uri);
			post.setEntity(getEntity(request));
			httpRequest=post;
			break;
		default:
			break;
		}
		if(httpRequest!=null && request.getHeaders()!=null){
			for(Map.Entry<String,String> entry: request.getHeaders().entrySet()){
				httpRequest.addHeader(entry.getKey(), entry.getValue());
			}
		}
		return httpRequest;
	}
	
	/**
	 * 处理 Post 实体
	 */
	public HttpEntity getEntity(AntsRequest request) throws UnsupportedEncodingException{
		HttpEntity httpEntity=null;
		// With no params, a POST is sent without a body.
		if(request.getParams() == null) return httpEntity;
		if(request.isMult()) {
			MultipartEntity mult= new MultipartEntity(HttpMultipartMode.STRICT);
			int i = 1;
			for (Map.Entry<String, Object> entry : request.getParams().entrySet()) {
				String key = entry.getKey();
				// The text before the first "@" becomes the file part name: "photo@2" is sent as
				// "photo", so several files can share one form field while staying distinct map
				// keys.
				if(key.contains("@")) {
					key = key.split("@")[0];
				}
				Object value = entry.getValue();
				if(value instanceof File) {
					File file = (File)value;
					// File parts are numbered from 1 in map iteration order, and the request
					// itself receives the upload progress and completion callbacks.
					mult.addPart(key, new AntsFileBody(file , i++ , request));
				}else{
					mult.addPart(entry.getKey(),  new StringBody(Castors.me().castToString(value), Charset.forName(ENCODING)));
				}
			}
			httpEntity= mult;
		}else {
			// Non-multipart forms send every value as text, converted through Castors.
			httpEntity= new UrlEncodedFormEntity(getParamsList(request), ENCODING);
		}
		return httpEntity;
	}


	protected List<BasicNameValuePair> getParamsList(AntsRequest request) {
        List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
        for (Map.Entry<String, Object> entry : request.getParams().entrySet()) {
            lparams.add(new BasicNameValuePair(entry.getKey(), Castors.me().castToString(entry.getValue())));
        }
        return lparams;
    }

}
