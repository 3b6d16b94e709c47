// Stand-in for the pull-to-refresh library's grid view, written from the callers.
package com.handmark.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * Wraps a GridView; unlike the library, no Mode or AnimationStyle constructors.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs) {
			@Override
			public void setEmptyView(View emptyView) {
				emptyView(emptyView);
				super.setEmptyView(emptyView);
			}
		};
		gv.setId(android.R.id.list);
		return gv;
	}
}
