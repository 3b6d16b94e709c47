/*
 * Contract for an action bar with left and right image buttons, a text action, a title and a root
 * view, which also receives request progress.
 */
package com.telnonix.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.telnonix.ants.Progress;

public interface TelnonixActionBar extends Progress {

	public ImageButton getLeft();

	public ImageButton getRight();

	/**
	 * 设置右侧文本按钮
	 * 
	 * @param action
	 * @return
	 */
	public Button rightTextAction(String action);

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title);
	
	
	/**
	 * 获取{@link TelnonixActionBar}根View
	 * @return
	 */
	public View getActionBarRootView();

}
