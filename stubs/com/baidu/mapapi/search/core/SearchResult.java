// Stand-in for Baidu map SDK's SearchResult: the outcome code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
	/**
	 * Only three codes here; the SDK's enum has many more.
	 */
	public enum ERRORNO {
		NO_ERROR, AMBIGUOUS_ROURE_ADDR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
