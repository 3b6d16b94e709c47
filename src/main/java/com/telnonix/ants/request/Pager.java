/*
 * Tracks the page number, page size and total item count for paged requests. When the hasMore flag
 * is unset, the page count is derived from the total.
 */
package com.telnonix.ants.request;

public class Pager {
	private int pageNo = 1;
	private int pageSize = 20;
	private int total = 0;
	private boolean hasMore = false;

	public int getPs() {
		return pageSize;
	}

	public void setPs(int ps) {
		this.pageSize = ps;
	}

	public int getPn() {
		return pageNo;
	}

	public void setPn(int pn) {
		this.pageNo = pn;
	}

	public void nextPage() {
		pageNo++;
	}

	/**
	 * Page numbers start at 1, so stepping back never goes below 1.
	 */
	public void prePage() {
		pageNo--;
		if (pageNo < 1) {
			pageNo = 1;
		}
	}

	public void reset() {
		this.total = 0;
		this.pageNo = 1;
		this.hasMore = false;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * An explicit true flag wins. Otherwise, with a known total: pageNo 2, size 20, total 45 gives
	 * 40 < 45, so true. Total 0 returns the flag.
	 */
	public boolean hasMore() {
		if (!hasMore && total > 0) {
			return pageNo * pageSize < total;
		}
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
}
