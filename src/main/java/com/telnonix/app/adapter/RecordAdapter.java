/*
 * List adapter over Record rows, where each row's view is built once by the subclass's cellView
 * and then refilled through RecordView.setData. Changes made through addDatas, remove and
 * clearDatas raise the isDataSet flag. notifyDataSetChanged only notifies, and clears the flag,
 * when it is raised, while notifyDataSetChangedInner always notifies.
 */
package com.telnonix.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telnonix.ants.request.Record;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RecordAdapter extends BaseAdapter {
	protected List<Record> datas = new ArrayList<Record>();
	protected boolean isDataSet = false;

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its RecordView in the tag, so only new rows pay for cellView and
		// its view binding.
		if (convertView == null) {
			RecordView recordView = cellView();
			convertView = recordView.getView();
			convertView.setTag(recordView);
		}
		RecordView rv = (RecordView) convertView.getTag();
		rv.setData(datas.get(position));
		return convertView;
	}

	@Override
	public Record getItem(int position) {
		return datas == null ? null : datas.get(position);
	}

	public Record getItemData(long position) {
		return datas == null ? null : datas.get((int) position);
	}

	public List<Record> getDatas() {
		return datas;
	}

	public void addDatas(List<Record> datas) {
		if (datas != null) {
			this.datas.addAll(datas);
			isDataSet = true;
		}
	}

	public void addDatas(Record value) {
		if (value != null) {
			isDataSet = true;
			this.datas.add(value);
		}
	}

	public void remove(Record value) {
		if (value != null) {
			isDataSet = true;
			this.datas.remove(value);
		}
	}

	public void remove(int i) {
		// List.remove(int) throws if i is out of range; the flag ends up false if the removed
		// element was null.
		isDataSet = this.datas.remove(i)!=null;
	}

	public void sort(Comparator<Record> comp) {
		// Sorting does not raise isDataSet, so after a sort alone only notifyDataSetChangedInner
		// refreshes the list.
		Collections.sort(this.datas, comp);
	}

	public void clearDatas() {
		isDataSet = true;
		this.datas.clear();
	}

	@Override
	public void notifyDataSetChanged() {
		if (isDataSet) {
			super.notifyDataSetChanged();
			isDataSet = false;
		}
	}

	public void notifyDataSetChangedInner() {
		super.notifyDataSetChanged();
	}

	public abstract RecordView cellView();

	@Override
	public boolean isEmpty() {
		return datas.size() == 0;
	}
}
