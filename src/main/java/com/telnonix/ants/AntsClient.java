/*
 * Factory for a pooled HTTP client, a fixed-size thread pool and a bitmap cache. Every call builds
 * a new instance, so sharing one means keeping the returned object.
 */
package com.telnonix.ants;

import android.content.Context;
import android.graphics.Bitmap;

import com.telnonix.ants.cache.ImageCacheImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**  客户端：共享的HttpClient、线程池、图片缓存 */
public class AntsClient {

	public Context context;

	public AntsClient(Context context) {
		this.context = context;
	}

	/** 线程安全，保持Cookie */
	public AbstractHttpClient newHttpClient() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}

	public ExecutorService newExecutor(int threadCount) {
		return Executors.newFixedThreadPool(threadCount);
	}

	/** 内存的1/8，以字节计 */
	public Cache<String, Bitmap> newBitmapCache() {
		// With a heap limit of 64 MB the cache gets 8388608 bytes.
		return new ImageCacheImpl((int) (Runtime.getRuntime().maxMemory() / 8));
	}
}
