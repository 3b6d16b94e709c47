package com.telnonix.ants;

/**
 * 数据加载行为器
 */
public interface DataLoader {

	/**   调用耗事方法加载数据 */
	Object load(AntsRequest request) throws Exception;
}
