// Stand-in for the pull-to-refresh library: a header and footer label around a refreshable view, written from the callers.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	public class LoadingLayoutProxy {
		private final boolean start, end;

		LoadingLayoutProxy(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}

		public void setLastUpdatedLabel(CharSequence label) {
			if (start) startLabel = label;
			if (end) endLabel = label;
			showLabels();
		}
	}

	private final T refreshableView;
	private final FrameLayout frame;
	private final TextView header, footer;
	private View emptyView;
	private Mode mode = Mode.BOTH, currentMode = Mode.PULL_FROM_START;
	private boolean refreshing, lastAtEnd;
	private int lastTotal;
	private float startY;
	private CharSequence startLabel, endLabel;
	private OnRefreshListener<T> onRefreshListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = label(context);
		footer = label(context);
		frame = new FrameLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		frame.addView(refreshableView, new FrameLayout.LayoutParams(-1, -1));
		addView(header, new LayoutParams(-1, -2));
		addView(frame, new LayoutParams(-1, 0, 1));
		addView(footer, new LayoutParams(-1, -2));
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				public void onScroll(AbsListView view, int first, int visible, int total) {
					boolean atEnd = total > 0 && first + visible >= total;
					if (atEnd && (!lastAtEnd || total != lastTotal) && onLastItemVisibleListener != null) {
						post(new Runnable() {
							public void run() {
								if (onLastItemVisibleListener != null) onLastItemVisibleListener.onLastItemVisible();
							}
						});
					}
					lastAtEnd = atEnd;
					lastTotal = total;
				}
			});
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	private TextView label(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 20, 0, 20);
		tv.setVisibility(GONE);
		return tv;
	}

	/**
	 * Header and footer are plain text lines shown only while refreshing, in place of the
	 * library's animated loading layouts.
	 */
	private void showLabels() {
		header.setText(TextUtils.isEmpty(startLabel) ? "加载中..." : "加载中...\n" + startLabel);
		footer.setText(TextUtils.isEmpty(endLabel) ? "加载中..." : "加载中...\n" + endLabel);
		header.setVisibility(refreshing && currentMode == Mode.PULL_FROM_START ? VISIBLE : GONE);
		footer.setVisibility(refreshing && currentMode == Mode.PULL_FROM_END ? VISIBLE : GONE);
	}

	/** Called by the inner view's setEmptyView: the empty view sits in the frame over the inner view. */
	void emptyView(View view) {
		if (emptyView != null) frame.removeView(emptyView);
		emptyView = view;
		if (view != null && view.getParent() == null) frame.addView(view, new FrameLayout.LayoutParams(-1, -1));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = y;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing) {
			// Refresh starts as soon as the finger has moved 60 dp past a point where the inner
			// view can't scroll further, with no release step, unlike the library, which refreshes
			// on release past its threshold.
			if (y == startY || refreshableView.canScrollVertically(y > startY ? -1 : 1)) {
				startY = y;
			} else if (Math.abs(y - startY) > 60 * getResources().getDisplayMetrics().density) {
				Mode pulled = y > startY ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
				if (mode == Mode.BOTH || mode == pulled) {
					currentMode = pulled;
					setRefreshing();
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
		currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
	}

	public Mode getMode() {
		return mode;
	}

	public void setCurrentMode(Mode currentMode) {
		this.currentMode = currentMode;
	}

	public Mode getCurrentMode() {
		return currentMode;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing() {
		if (refreshing) return;
		refreshing = true;
		showLabels();
		if (onRefreshListener != null) onRefreshListener.onRefresh(this);
	}

	public void onRefreshComplete() {
		refreshing = false;
		showLabels();
	}

	public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new LoadingLayoutProxy(includeStart, includeEnd);
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		onLastItemVisibleListener = listener;
	}
}
