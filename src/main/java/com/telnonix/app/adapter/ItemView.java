package com.telnonix.app.adapter;

import android.view.View;

public interface ItemView<E> {

	/**
	 * Returns the root view, which adapters keep and reuse across rows.
	 */
	public View getView();

	/**
	 * 此方法被调用后所有的uiView与ui event都可用。
	 * 
	 * @param data
	 */
	void setData(E data);
}
