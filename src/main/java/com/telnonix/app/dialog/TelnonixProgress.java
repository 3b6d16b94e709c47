/*
 * Progress dialog made of a title TextView, a horizontal ProgressBar and an info TextView. The
 * getters expose these views for direct updates and return null until contentView has run.
 */
package com.telnonix.app.dialog;

import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 标题、水平进度条(0-100)、信息；show()之后即可取用 */
public class TelnonixProgress extends TelnonixDialog {

	private TextView title, info;
	private ProgressBar progressBar;

	@Override
	public View contentView(LayoutInflater inflater, ViewGroup container) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(getActivity());
		progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		info = new TextView(getActivity());
		layout.addView(title);
		layout.addView(progressBar);
		layout.addView(info);
		return layout;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Runs the pending show transaction at once, so onCreateView has already built the views
		// when show() returns.
		manager.executePendingTransactions();
	}

	public TextView getTitle() {
		return title;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getInfo() {
		return info;
	}
}
