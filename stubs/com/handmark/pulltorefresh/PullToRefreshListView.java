// Stand-in for the pull-to-refresh library's list view, written from the callers.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * Wraps a ListView; unlike the library, no Mode or AnimationStyle constructors.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				emptyView(emptyView);
				super.setEmptyView(emptyView);
			}
		};
		lv.setId(android.R.id.list);
		return lv;
	}
}
