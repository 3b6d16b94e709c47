/*
 * Abstract list screen that loads pages of Record rows through a PagerGet into a pull-to-refresh
 * ListView. Subclasses provide the item view and the configured PagerGet. onCreate makes this
 * fragment the request's Response and Progress listener and shows a cached page if one exists. A
 * pull from the top resets paging and clears the cache. A pull from the bottom, or scrolling to
 * the last item, fetches the next page on the fragment's AntsQueue. Results are merged in
 * adapterData and drawn one second after each request ends.
 */
package com.telnonix.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.R;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.util.CommonUtils;

import java.util.List;

public  abstract class TelnonixListFragment extends TelnonixFragment implements
		OnRefreshListener<ListView>, OnItemClickListener, Response, Progress, OnLastItemVisibleListener {
	protected PullToRefreshListView pullToRefreshListView;
	protected RecordAdapter listAdapter;
	protected PagerGet pagerGet;
	/**
	 * Chosen by refreshPage. When it is true, a failed request clears the list instead of keeping
	 * the old rows.
	 */
	protected boolean resetdate = false;
	/**
	 * Kept in a protected field so subclasses can reach the empty view attached to the list.
	 */
	protected View listemptyView;

	public abstract RecordView bornItemView();

	public abstract PagerGet configPagerGet();


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every cell comes from bornItemView, so a subclass only describes one item.
		listAdapter = new RecordAdapter() {

			@Override
			public RecordView cellView() {
				return TelnonixListFragment.this.bornItemView();
			}
		};
		pagerGet = this.configPagerGet();
		pagerGet.setResponse(this);
		pagerGet.setProgress(this);
		Record cacheData = pagerGet.cacheData();
		// A cached page is shown before any network call, and setOk is then called on the request.
		if (cacheData != null) {
			adapterData(cacheData);
			listAdapter.notifyDataSetChanged();
			pagerGet.setOk();
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout from layoutResId must contain a PullToRefreshListView with id list. Otherwise
		// the cast or the calls that follow fail.
		View layout = inflater.inflate(layoutResId(), null);
		pullToRefreshListView = (PullToRefreshListView) layout.findViewById(R.id.list);
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		

		listemptyView = inflater.inflate(R.layout.telnonix___listview_empty_view, null);
		actualListView.setEmptyView(listemptyView);
		return layout;
	}

	protected int layoutResId() {
		return R.layout.telnonix___listview;
	};

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setOnLastItemVisibleListener(this);
		// The label shows when the last load succeeded, followed by " 更新". It is left alone if no
		// load has succeeded yet (time 0 or less).
		long time = pagerGet.getLastSuccesuMillis();
		if (time > 0) {
			String text = CommonUtils.eazyTime(getActivity(), time) + " 更新";
			pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(text);
		}
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		
		actualListView.setAdapter(listAdapter);
		actualListView.setOnItemClickListener(this);
	}

	public void onResume() {
		// Waits 500 ms after resume before checking expiry, and skips the check if the view is
		// gone by then. An expired pager refreshes without clearing rows on failure.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (pullToRefreshListView != null) {
					if (pagerGet.isPagerExpire()) {
						refreshPage(false);
					}
				}
			}
		}, 500);

		super.onResume();
	}

	public void onPause() {
		// Halts this pager's request before the base class pauses the queue.
		pagerGet.stop();

		super.onPause();
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the view field lets late callbacks and posted runnables see that the view is
		// gone and do nothing.
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		
		actualListView.setAdapter(null);
		pullToRefreshListView = null;
	}

	public void onDestroy() {
		super.onDestroy();
		// pagerGet and listAdapter become null here. The response callbacks guard against both.
		pagerGet.destroy();
		pagerGet = null;
		listAdapter = null;
	}

	public void onRequestStart(AntsRequest antsRequest) {

	}

	public void onRequestSuccess(AntsRequest antsRequest) {
		if (listAdapter != null && pagerGet != null) {
			Record record = pagerGet.recordData();
			if (record != null) {
				adapterData(record);
			}
		}

		if (pullToRefreshListView != null) {
			// The "last updated" label is refreshed only for top pulls, not for next-page loads.
			if (pullToRefreshListView.getCurrentMode() == Mode.PULL_FROM_START) {
				long time = pagerGet.getLastSuccesuMillis();
				if (time > 0) {
					String text = CommonUtils.eazyTime(getActivity(), time) + " 更新";
					pullToRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(text);
				}
			}
		}
	}

	public void onRequestFailure(AntsRequest antsRequest, Throwable throwable) {
		throwable.printStackTrace();
		if (listAdapter != null) {
			if (resetdate) {
				listAdapter.clearDatas();
			}
		}
		
	}

	public void onRequestEnd(AntsRequest antsRequest) {
		// adapterData does not call notifyDataSetChanged itself. New rows appear when this
		// runnable, one second after the request ends, redraws the list and stops the spinner.
		if (pullToRefreshListView != null) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (pullToRefreshListView != null) {
						pullToRefreshListView.onRefreshComplete();
						listAdapter.notifyDataSetChanged();
					}
				}
			}, 1000);
		}
	}

	public void onLoading(int index, int current, int total) {
	
	}

	public void tip(String msg){
	}
	
	
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The mode shows which edge was pulled. Start reloads the first page. End loads the next
		// page when the pager still has more.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			_resetPage();
		} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
			if (pagerGet.pager().hasMore()) {
				pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
				pagerGet.nextPage();
				pagerGet.requestOnAntsQueue(antsQueue());
			} else {
				// No request is sent on this branch, so nothing would finish the spinner. It shows
				// "没有更多了" and completes the refresh after 500 ms.
				pullToRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("没有更多了");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (pullToRefreshListView != null) {
							pullToRefreshListView.onRefreshComplete();
						}
					}
				}, 500);
			}
		}
	}

	public void onLastItemVisible() {

		// Setting PULL_FROM_END before setRefreshing routes the resulting onRefresh to the
		// next-page branch. While a refresh is already running, nothing happens.
		if (pagerGet.pager().hasMore() && !( pullToRefreshListView.isRefreshing())) {
			pullToRefreshListView.setCurrentMode(Mode.PULL_FROM_END);
			pullToRefreshListView.setRefreshing();
		}
	}
	
	protected void _resetPage() {
		// If pagerGet has already been nulled in onDestroy, this does nothing instead of throwing.
		if (pagerGet != null) {
			pagerGet.resetPage();
			// 清除缓存
			pagerGet.expireCache();
			// 发起新请求
			pagerGet.requestOnAntsQueue(antsQueue());
		}
	}


	/**
	 * setRefreshing in the pull-to-refresh library calls back onRefresh, so this ends in
	 * _resetPage just like a top pull. pullToRefreshListView must not be null, which means the
	 * view must still exist.
	 */
	public void refreshPage(boolean resetdate) {
		this.resetdate = resetdate;

		pullToRefreshListView.setCurrentMode(Mode.PULL_FROM_START);
		pullToRefreshListView.setRefreshing();
	}

	/**
	 * Reads the "rows" list and the "total" count, and stores total on the pager first. For
	 * example, when page 1 returns 15 rows, the existing rows are dropped and the 15 are added.
	 * For a later page, the rows are appended.
	 */
	public void adapterData(Record record) {
		List<Record> datas = record.getRecordList("rows");
		int total = record.getInt("total");
		pagerGet.pager().setTotal(total);

		if (pagerGet.pager().getPn() == 1) {
			listAdapter.clearDatas();
		}
		listAdapter.addDatas(datas);
	}
}
