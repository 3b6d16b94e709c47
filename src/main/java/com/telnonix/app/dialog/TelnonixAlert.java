/*
 * Message dialog whose single button dismisses it. setMsg must be called before the view is built,
 * because contentView reads the text once into a TextView padded by 16 dip.
 */
package com.telnonix.app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnonix.app.util.AppUtils;

public class TelnonixAlert extends TelnonixDialog implements OnAction {

	private String msg;

	/**
	 * Registering itself as the handler means a subclass's onDidAction override receives every
	 * button press.
	 */
	public TelnonixAlert() {
		setOnAction(this);
	}

	@Override
	public View contentView(LayoutInflater inflater, ViewGroup container) {
		TextView text = new TextView(getActivity());
		int p = AppUtils.dip2px(getActivity(), 16f);
		text.setPadding(p, p, p, p);
		text.setText(msg);
		return text;
	}

	@Override
	public String[] actions() {
		return new String[] { "确定" };
	}

	@Override
	public void onDidAction(View view, int index) {
		dismiss();
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
