/*
 * Fluent settings passed to Ants.init: the data host, the image host and the data thread count,
 * which defaults to 3 and sizes the executor built in init.
 */
package com.telnonix.ants;

/**
 * Ants的配置文件
 */
public class AntsConfig {

	private String host;
	private String imageHost;
	private int dataThreadCount = 3;
	
	public String getHost() {
		return host;
	}
	
	public AntsConfig setHost(String host) {
		this.host = host;
		return this;
	}
	
	public int getDataThreadCount() {
		return dataThreadCount;
	}
	public AntsConfig setDataThreadCount(int dataThreadCount) {
		this.dataThreadCount = dataThreadCount;
		return this;
	}
	
	public String getImageHost() {
		return imageHost;
	}
	
	public AntsConfig setImageHost(String imageHost) {
		this.imageHost = imageHost;
		return this;
	}

}
