/*
 * Dialog whose content is a ListView, with the dialog itself as the item listener. A tap therefore
 * closes the dialog before the caller's listener sees the tap.
 */
package com.telnonix.app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** 点击条目后关闭，并把点击交给OnItemClickListener */
public class TelnonixListDialog extends TelnonixDialog implements AdapterView.OnItemClickListener {

	private ListAdapter listAdapter;
	private AdapterView.OnItemClickListener onItemClickListener;

	@Override
	public View contentView(LayoutInflater inflater, ViewGroup container) {
		ListView listView = new ListView(getActivity());
		// The adapter is read only here, so setListAdapter must be called before the view is
		// built.
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismiss is requested first, so anything the caller's listener shows comes after this
		// dialog was asked to close.
		dismiss();
		if (onItemClickListener != null)
			onItemClickListener.onItemClick(parent, view, position, id);
	}

	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
