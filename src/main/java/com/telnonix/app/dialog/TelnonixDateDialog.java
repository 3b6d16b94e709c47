/*
 * Date-picking dialog. The constructor stores a caller tag (dataType), the initial date and
 * optional bounds. contentView builds a DatePicker from them, and the tag is returned unchanged
 * alongside the picked date.
 */
package com.telnonix.app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/** 日期选择，"确定"时回调OnDatePick */
public class TelnonixDateDialog extends TelnonixDialog implements OnAction {

	private int dataType;
	private Date date, minDate, maxDate;
	private DatePicker picker;
	private OnDatePick onDatePick;

	public TelnonixDateDialog(int dataType, Date date, Date minDate, Date maxDate) {
		this.dataType = dataType;
		this.date = date;
		this.minDate = minDate;
		this.maxDate = maxDate;
		setOnAction(this);
	}

	@Override
	public View contentView(LayoutInflater inflater, ViewGroup container) {
		picker = new DatePicker(getActivity());
		Calendar c = Calendar.getInstance();
		if (date != null)
			c.setTime(date);
		// A null date leaves the Calendar at now, so the picker opens on today. Calendar.MONTH is
		// zero-based, which matches what DatePicker expects.
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (minDate != null)
			picker.setMinDate(minDate.getTime());
		if (maxDate != null)
			picker.setMaxDate(maxDate.getTime());
		return picker;
	}

	@Override
	public String[] actions() {
		return new String[] { "确定", "取消" };
	}

	@Override
	public void onDidAction(View view, int index) {
		if (onDatePick != null && index == 0) {
			Calendar c = Calendar.getInstance();
			// Only year, month and day are set, so the reported Date keeps the current time of day
			// taken from getInstance().
			c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
			onDatePick.picked(dataType, c.getTime());
		}
		dismiss();
	}

	public void setOnConfirm(OnDatePick onDatePick) {
		this.onDatePick = onDatePick;
	}

	public static interface OnDatePick {
		void picked(int dataType, Date date);
	}
}
