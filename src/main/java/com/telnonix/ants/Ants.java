/*
 * Holds the process-wide state of the request library in static fields: the HTTP client, the data
 * executor, the default queue, the default network loader, the image cache and the cache
 * directory. init must run first, because it builds all of these from an AntsClient and
 * AntsConfig, and the accessors return null until it has run. Requests fall back to
 * defalutAntsQueue and detalutNetWordLoader when they are given none. stop destroys the default
 * queue and shuts down the HTTP client's connections.
 */
package com.telnonix.ants;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;

import com.telnonix.BurroDebug;
import com.telnonix.ants.impl.HttpDataLoader;
import com.telnonix.app.util.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**   程序启动时初始化，结束时销毁 */
public final class Ants {

	/**
	 * These are the action and extra key of the broadcast that dispatchTodo sends.
	 */
	public static String ANTS_TODO_ACTION = "com.telnonix.ants.todo";
	public static String ANTS_TODO_TASK = "com.telnonix.ants.todo.task";
	private static AntsClient antsClient = null;
	private static AntsConfig antsConfig = null;
	private static ExecutorService dataExecutor = null;
	private static Cache<String, Bitmap> defalutImageCache = null;
	private static AntsQueue defalutQueue = null;
	private static AbstractHttpClient httpClient = null;
	private static File baseFile;
	public static boolean isConnect = true;
	public static int nettype = -1;
	public static boolean onlyLoadBitmapInWifi = true;

	private static DataLoader detalutNetWordLoader;

	public static AntsConfig antConfig() {
		return antsConfig;
	}

	/**
	 * Each call makes a new queue that shares the one data executor, so queues differ only in the
	 * requests they track; before init that executor is null and executeTask does nothing.
	 */
	public static AntsQueue antsQueue() {
		AntsQueue antsQueue = new AntsQueue();
		antsQueue.setExecutor(dataExecutor);
		return antsQueue;
	}

	/** 列表缓存的大小 */
	public static long cacheSize() {
		// Needs init, because the base directory is resolved from the client's context.
		return FileUtils.size(defalutBaseDir());
	}

	/** 清除缓存 */
	public static void clearCache() {
		FileUtils.clear(defalutBaseDir());
	}
	
	public static void configUserAgent(String userAgent){
		// Needs init, since httpClient is null before it; the agent applies to every later request
		// made through this client.
		HttpProtocolParams.setUserAgent(httpClient.getParams(),userAgent);
		if (BurroDebug.dataEable())
			BurroDebug.dataf("[UserAgent]:%s", userAgent);
	}
	/**   返回的默认队列  */
	public static AntsQueue defalutAntsQueue() {
		return defalutQueue;
	}

	/**   基础目录  */
	public static File defalutBaseDir() {
		// Resolved once and cached: the external cache dir is tried first, and if it is missing
		// and mkdirs fails, the internal cache dir is used; a null external dir is returned as
		// null.
		if (baseFile == null) {
			baseFile = AppUtils.getExternalCacheDir(antsClient.context);
			if (baseFile != null && !baseFile.exists())
				if (!baseFile.mkdirs())
					baseFile = antsClient.context.getCacheDir();
		}
		return baseFile;
	}

	public static Cache<String, Bitmap> defalutImageCache() {
		return defalutImageCache;
	}
	
	/**   返回默认的客户端引用  */
	public static AbstractHttpClient httpClient() {
		return httpClient;
	}
	
	/**
	 * Gives OsType:<os>;PhoneType:<phone>;Core:Burro 0.4;App:<packageName>@<versionName>, with App
	 * left empty when the package info is null.
	 */
	public static String defaultUserAgent(){
		String osType = AppUtils.androidVersionString();
		String phoneType = AppUtils.androidPhoneTypeString();
		String core = "Burro 0.4";
		String app = "";
		PackageInfo packageInfo = AppUtils.packageInfo(antsClient.context);
		if(packageInfo != null){
			app = packageInfo.packageName+"@"+packageInfo.versionName;
		}
		return String.format("OsType:%s;PhoneType:%s;Core:%s;App:%s", osType,phoneType,core,app);
	}

	public static DataLoader detalutNetWordLoader() {
		return detalutNetWordLoader;
	}

	/**  初始化 */
	public static void init(AntsClient client, AntsConfig config) {
		// A second call with a client on the same Context is ignored, so the first config wins; a
		// different Context rebuilds everything without stopping the old client or queue.
		if (antsClient != null && antsClient.context == client.context)
			return;
		antsConfig = config;
		antsClient = client;
		// The order matters: the HTTP client must exist before the user agent is set and the
		// loader is built, and the executor must exist before antsQueue copies it into the default
		// queue.
		httpClient = antsClient.newHttpClient();
		dataExecutor = antsClient.newExecutor(config.getDataThreadCount());
		configUserAgent(defaultUserAgent());
		defalutQueue = Ants.antsQueue();

		detalutNetWordLoader = new HttpDataLoader(httpClient);

		// Resolves the cache directory now and creates it if needed, so later cache use finds it.
		File dir = Ants.defalutBaseDir();
		if (BurroDebug.dataEable())
			BurroDebug.dataf("[Dir]:%s", dir.getAbsoluteFile());

		defalutImageCache = antsClient.newBitmapCache();
	}

	/** 数据请求和图片加载的地址是同一个 */
	public static void init(Context context, String host) {
		AntsClient antsClient = new AntsClient(context);
		// Only the host is set; the image host stays null and the thread count keeps its default
		// of 3.
		AntsConfig antsConfig = new AntsConfig().setHost(host);
		init(antsClient, antsConfig);
	}

	public static void init(Context context, String host, String imageHost) {
		AntsClient antsClient = new AntsClient(context);
		AntsConfig antsConfig = new AntsConfig().setHost(host)
				.setImageHost(imageHost);
		init(antsClient, antsConfig);
	}

	public static boolean isConnect() {
		return isConnect;
	}

	public static boolean isInWifi() {
		return isConnect
				&& nettype == ConnectivityManager.TYPE_WIFI;
	}
	
	/**  应用程序销毁的时候调用 */
	public static void stop() {
		// Destroys the default queue's requests and detaches its executor; the data executor
		// itself is not shut down here.
		defalutQueue.destory();
		httpClient.getConnectionManager().shutdown();
	}

	private Ants() {
	}
	
	public static void dispatchTodo(String task){
		// Needs init for the context; receivers find the task string under ANTS_TODO_TASK.
		Intent intent = new Intent(ANTS_TODO_ACTION);
		intent.putExtra(ANTS_TODO_TASK, task);
		antsClient.context.sendBroadcast(intent);
	}
}
