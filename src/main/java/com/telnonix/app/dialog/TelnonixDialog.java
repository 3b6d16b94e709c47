/*
 * Base for the app's DialogFragments. Subclasses supply contentView and optionally actions(), and
 * onCreateView stacks the content above a button row and wires each button to the handler by its
 * index. The title is read when the view is built, so setTitle must come before that.
 */
package com.telnonix.app.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 标题、内容、按钮（每个actions()一个），点击时调用当时设置的OnAction
 */
public abstract class TelnonixDialog extends DialogFragment {

	private String title;
	private OnAction onAction;

	public abstract View contentView(LayoutInflater inflater, ViewGroup container);

	public String[] actions() {
		return new String[0];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A null title removes the title bar entirely rather than showing an empty one.
		if (title == null)
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		else
			getDialog().setTitle(title);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(contentView(inflater, layout));
		LinearLayout bar = new LinearLayout(getActivity());
		String[] actions = actions();
		for (int i = 0; i < actions.length; i++) {
			// Copied to a final local so each listener keeps its own index. With actions
			// {"确定","取消"}, the second button reports 1.
			final int index = i;
			Button button = new Button(getActivity());
			button.setText(actions[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onAction != null)
						onAction.onDidAction(v, index);
				}
			});
			// Zero width with weight 1 splits the bar evenly, so three buttons get a third each.
			bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		layout.addView(bar);
		return layout;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOnAction(OnAction onAction) {
		this.onAction = onAction;
	}
}
