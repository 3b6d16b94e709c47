/*
 * Abstract grid screen that shows pages of Record rows from a PagerGet in a pull-to-refresh
 * GridView. Subclasses supply the cell view and the configured PagerGet. onCreate registers this
 * fragment as the request's Response and Progress listener and shows any cached page at once. A
 * pull from the top resets paging and expires the cache. A pull from the bottom, or reaching the
 * last item, requests the next page on the fragment's AntsQueue. Each success is merged by
 * adapterData, and the grid is redrawn one second after the request ends.
 */
package com.telnonix.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.PullToRefreshGridView;
import com.telnonix.R;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.util.AppUtils;
import com.telnonix.app.util.CommonUtils;

import java.util.List;

public  abstract class TelnonixGridFragment extends TelnonixFragment implements
		OnRefreshListener<GridView>, OnItemClickListener, Response, Progress, OnLastItemVisibleListener {
	protected PullToRefreshGridView pullToRefreshGridView;
	protected RecordAdapter adapter;
	protected PagerGet pagerGet;
	/**
	 * Set by refreshPage. When it is true, a failed request empties the adapter instead of leaving
	 * the old rows on screen.
	 */
	protected boolean resetdate = false;

	public abstract RecordView bornItemView();

	public abstract PagerGet configPagerGet();


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The anonymous adapter asks bornItemView for every cell, so subclasses only describe a
		// single item.
		adapter = new RecordAdapter() {

			@Override
			public RecordView cellView() {
				return TelnonixGridFragment.this.bornItemView();
			}
		};
		pagerGet = this.configPagerGet();
		pagerGet.setResponse(this);
		pagerGet.setProgress(this);
		Record cacheData = pagerGet.cacheData();
		// A cached page is rendered before any network call, and setOk is then called on the
		// request.
		if (cacheData != null) {
			adapterData(cacheData);
			adapter.notifyDataSetChanged();
			pagerGet.setOk();
		}
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any layout returned by layoutResId must contain a PullToRefreshGridView with id grid, or
		// the cast or the later calls fail. onCreateView is final, so that id is the only
		// extension point.
		View layout = inflater.inflate(layoutResId(), null);
		pullToRefreshGridView = (PullToRefreshGridView) layout.findViewById(R.id.grid);
		GridView actualGridView = pullToRefreshGridView.getRefreshableView();
		
		int padding = AppUtils.dip2px(getActivity(), 10.0f);
		actualGridView.setPadding(padding, padding, padding, padding);
		
		View view = inflater.inflate(R.layout.telnonix___listview_empty_view, null);
		actualGridView.setEmptyView(view);
		return layout;
	}

	protected int layoutResId() {
		return R.layout.telnonix___gridview;
	};

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pullToRefreshGridView.setOnRefreshListener(this);
		pullToRefreshGridView.setOnLastItemVisibleListener(this);
		// Shows the time of the last successful load, followed by " 更新". A value of 0 or less
		// means no load has succeeded yet, so the label stays as it is.
		long time = pagerGet.getLastSuccesuMillis();
		if (time > 0) {
			String text = CommonUtils.eazyTime(getActivity(), time) + " 更新";
			pullToRefreshGridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(text);
		}
		GridView actualGridView = pullToRefreshGridView.getRefreshableView();
		
		actualGridView.setAdapter(adapter);
		actualGridView.setOnItemClickListener(this);
	}

	public void onResume() {
		// The expiry check runs 500 ms after resume. The null check skips it if the view was
		// destroyed in the meantime. An expired pager refreshes with resetdate false, so the
		// current rows survive a failed request.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (pullToRefreshGridView != null) {
					if (pagerGet.isPagerExpire()) {
						refreshPage(false);
					}
				}
			}
		}, 500);

		super.onResume();
	}

	public void onPause() {
		// Stops this pager's work before the base class pauses the shared queue.
		pagerGet.stop();

		super.onPause();
	}

	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the adapter and nulling the view field makes later callbacks and delayed
		// runnables skip their UI work.
		GridView actualGridView = pullToRefreshGridView.getRefreshableView();
		
		actualGridView.setAdapter(null);
		pullToRefreshGridView = null;
	}

	public void onDestroy() {
		super.onDestroy();
		// After this, pagerGet and adapter are null. The callbacks below check both before using
		// them.
		pagerGet.destroy();
		pagerGet = null;
		adapter = null;
	}

	public void onRequestStart(AntsRequest antsRequest) {

	}

	public void onRequestSuccess(AntsRequest antsRequest) {
		if (adapter != null && pagerGet != null) {
			Record record = pagerGet.recordData();
			if (record != null) {
				adapterData(record);
			}
		}

		// Only a pull from the top refreshes the "last updated" label. Loading more pages at the
		// bottom leaves it unchanged.
		if (pullToRefreshGridView != null) {
			if (pullToRefreshGridView.getCurrentMode() == Mode.PULL_FROM_START) {
				long time = pagerGet.getLastSuccesuMillis();
				if (time > 0) {
					String text = CommonUtils.eazyTime(getActivity(), time) + " 更新";
					pullToRefreshGridView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(text);
				}
			}
		}
	}

	public void onRequestFailure(AntsRequest antsRequest, Throwable throwable) {
		throwable.printStackTrace();
		if (adapter != null) {
			if (resetdate) {
				adapter.clearDatas();
			}
		}
	
	}

	public void onRequestEnd(AntsRequest antsRequest) {
		// adapterData does not call notifyDataSetChanged itself, so new rows appear when this
		// delayed runnable runs, one second after the request ends. The same runnable also ends
		// the spinner.
		if (pullToRefreshGridView != null) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					if (pullToRefreshGridView != null) {
						pullToRefreshGridView.onRefreshComplete();
						adapter.notifyDataSetChanged();
					}
				}
			}, 1000);
		}
	}

	public void onLoading(int index, int current, int total) {
	
	}

	public void tip(String msg){
	}
	
	
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		
		// The current mode tells which edge was pulled. The start edge reloads from the first
		// page. The end edge appends the next page if the pager reports more.
		if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
			_resetPage();
		} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
			if (pagerGet.pager().hasMore()) {
				pullToRefreshGridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("");
				pagerGet.nextPage();
				pagerGet.requestOnAntsQueue(antsQueue());
			} else {
				// No request is sent here, so onRequestEnd will never finish the spinner. The code
				// shows "没有更多了" and completes the refresh itself after 500 ms.
				pullToRefreshGridView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("没有更多了");
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (pullToRefreshGridView != null) {
							pullToRefreshGridView.onRefreshComplete();
						}
					}
				}, 500);
			}
		}
	}

	public void onLastItemVisible() {

		// Switching to PULL_FROM_END before setRefreshing makes the resulting onRefresh take the
		// next-page branch. The isRefreshing check prevents a second load while one is already
		// running.
		if (pagerGet.pager().hasMore() && !( pullToRefreshGridView.isRefreshing())) {
			pullToRefreshGridView.setCurrentMode(Mode.PULL_FROM_END);
			pullToRefreshGridView.setRefreshing();
		}
	}
	
	/**
	 * Paging is reset before the cache is expired and the request is sent. adapterData clears the
	 * old rows only when the pager's page number is 1.
	 */
	protected void _resetPage() {
		pagerGet.resetPage();
		// 清除缓存
		pagerGet.expireCache();
		// 发起新请求
		pagerGet.requestOnAntsQueue(antsQueue());
	}


	/**
	 * In the pull-to-refresh library, setRefreshing notifies the refresh listener, so this follows
	 * the same path as a user pull from the top and ends in _resetPage. It needs the view to
	 * exist, because pullToRefreshGridView is null after onDestroyView.
	 */
	public void refreshPage(boolean resetdate) {
		this.resetdate = resetdate;

		pullToRefreshGridView.setCurrentMode(Mode.PULL_FROM_START);
		pullToRefreshGridView.setRefreshing();
	}

	/**
	 * Expects a "rows" list and a "total" count in the record, and stores total on the pager
	 * before adding rows. For example, on page 1 with 20 rows the old rows are cleared and the 20
	 * are added. On page 2 they are appended after page 1's rows.
	 */
	public void adapterData(Record record) {
		List<Record> datas = record.getRecordList("rows");
		int total = record.getInt("total");
		pagerGet.pager().setTotal(total);

		if (pagerGet.pager().getPn() == 1) {
			adapter.clearDatas();
		}
		adapter.addDatas(datas);
	}
}
