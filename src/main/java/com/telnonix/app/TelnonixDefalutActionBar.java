/*
 * Default action bar that looks up its views in the activity's current layout, so it has to be
 * built after that layout is inflated. During a request it shows its progress bar and hides it
 * again at the end, while loading progress and tips are ignored. rightTextAction swaps the right
 * image button for a text Button in the same position.
 */
package com.telnonix.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.R;
import com.telnonix.ants.AntsRequest;

/**
 * 默认的{@link TelnonixActionBar}
 * 
 */
public class TelnonixDefalutActionBar implements TelnonixActionBar {

	private RelativeLayout actionBarContainer;

	private ImageButton left;

	private ImageButton right;

	private TextView title;
	private ProgressBar progressBar;

	public TelnonixDefalutActionBar(Activity context) {
		actionBarContainer = (RelativeLayout) context.findViewById(R.id.telnonix_actionbar);
		left = (ImageButton) context.findViewById(R.id.telnonix_actionbar_left);
		right = (ImageButton) context.findViewById(R.id.telnonix_actionbar_right);
		title = (TextView) context.findViewById(R.id.telnonix_actionbar_title);
		// Draws the title bold through the paint rather than through a typeface.
		title.getPaint().setFakeBoldText(true);
		progressBar = (ProgressBar) context.findViewById(R.id.progressBar1);
	}

	@Override
	public ImageButton getLeft() {
		return left;
	}

	@Override
	public ImageButton getRight() {
		return right;
	}

	@Override
	public Button rightTextAction(String action) {
		Button button = new Button(title.getContext());

		// Reuses the right button's layout params, which carry its position rules, only widening
		// them to fit the text.
		ViewGroup.LayoutParams layoutParams = getRight().getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		button.setText(action);
		// The same id keeps lookups of telnonix_actionbar_right finding the new button.
		button.setId(R.id.telnonix_actionbar_right);
		// Takes the title's text colors so the button matches the bar.
		button.setTextColor(title.getTextColors());

		button.setBackgroundResource(R.drawable.clickable_background_sel);

		ViewGroup viewGroup = (ViewGroup) getRight().getParent();
		// The old ImageButton is taken out of its parent, and the new button goes into the same
		// parent.
		viewGroup.removeView(getRight());
		viewGroup.addView(button, layoutParams);
		return button;
	}

	@Override
	public void onRequestStart(AntsRequest antsRequest) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoading(int index, int current, int total) {
	}

	@Override
	public void tip(String msg) {
	}

	@Override
	public void onRequestEnd(AntsRequest antsRequest) {
		// INVISIBLE keeps the bar's space, so the layout does not shift between requests.
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public View getActionBarRootView() {
		return actionBarContainer;
	}

	@Override
	public void setTitle(String title) {
		this.title.setText(title);
	}
}
