/*
 * Base activity that builds every page as a vertical container: the action bar is inflated first,
 * and each layout set later is appended below it with the remaining height. After each append,
 * annotated fields are bound through Gums, and bound Buttons report clicks to this activity. It
 * owns an AntsQueue created on first use and paused, resumed and destroyed with the activity
 * lifecycle. As a Progress listener, it shows a dialog when a request starts and dismisses it when
 * the request ends. preInject loads @Image fields from memory or through the queue.
 */
package com.telnonix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonix.R;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Progress;
import com.telnonix.ants.display.Displays;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixAlert;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.dialog.TelnonixDateDialog;
import com.telnonix.app.dialog.TelnonixListDialog;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.gum.OnBindViewListener;
import com.telnonix.app.gum.OnInjectedValueListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.nutz.lang.Strings;

/**
 * 页面管理
 * 
 * 
 */
public class TelnonixActivity extends FragmentActivity implements View.OnClickListener, OnInjectedValueListener, Progress {

	public static String _ID = "_burro_id_";
	public static String _NAME = "_burro_name_";
	public static String _TITLE = "_burro_title_";
	/**
	 * Extra key under which startActivity(Class, HashMap) stores its map and getData reads it
	 * back.
	 */
	public static String _DATA = "_burro_data_";

	private TelnonixActionBar actionBar;
	private AntsQueue antsQueue;
	protected LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the framework version, because the overrides below append into content, which is
		// still null at this point.
		super.setContentView(R.layout.telnonix___content);
		content = (LinearLayout) findViewById(R.id.telnonix__content);
		// Inflated before any page layout, so the action bar stays the first child above the
		// appended content.
		actionBarLayout();
	}

	@Override
	public void setContentView(int layoutResID) {
		View append = getLayoutInflater().inflate(layoutResID, null);
		// Zero height with weight 1 makes the page fill whatever height the action bar leaves.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		content.addView(append, layoutParams);
		// Runs after every append, so views added by this layout are bound too.
		bindViews();
	}

	@Override
	public void setContentView(View append) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
		content.addView(append, layoutParams);
		bindViews();
	}

	@Override
	public void onClick(View v) {
		// Only the left action bar button finishes the page; other clicks routed here, including
		// the right button and bound Buttons, do nothing unless a subclass overrides this.
		if (v.getId() == R.id.telnonix_actionbar_left) {
			finish();
		}
	}

	// ===============================
	// Utils
	// ===============================
	public void showLong(String msg) {
		// Blank or null messages show no toast.
		if (!Strings.isBlank(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showShort(String msg) {
		if (!Strings.isBlank(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public View getView(int layout) {
		return LayoutInflater.from(this).inflate(layout, null);
	}

	/**
	 * 弹出简单提示框
	 * 
	 * @param title
	 *            可
	 * @param msg
	 */
	public void alert(String title, String msg) {
		TelnonixAlert alert = new TelnonixAlert();
		alert.setTitle(title);
		alert.setMsg(msg);
		alert.show(getSupportFragmentManager(), "alert");
	}

	/**
	 * 确认提示框
	 * 
	 * @param title
	 * @param msg
	 * @param onConfirm
	 */
	public void confirm(String title, String msg, TelnonixConfirm.OnConfirm onConfirm) {
		TelnonixConfirm confirm = new TelnonixConfirm();
		confirm.setOnConfirm(onConfirm);
		confirm.setTitle(title);
		confirm.setMsg(msg);
		confirm.show(getSupportFragmentManager(), "confirm");
	}

	/**
	 * 弹出列表选择框
	 * 
	 * @param title
	 * @param listAdapter
	 * @param onItemClickListener
	 */
	public void choice(String title, ListAdapter listAdapter, AdapterView.OnItemClickListener onItemClickListener) {
		TelnonixListDialog listDialog = new TelnonixListDialog();
		listDialog.setTitle(title);
		listDialog.setListAdapter(listAdapter);
		listDialog.setOnItemClickListener(onItemClickListener);
		listDialog.show(getSupportFragmentManager(), "choice");
	}

	/**
	 * 弹出列表选择框
	 * 
	 * @param title
	 * @param strings应该由字符串组成
	 * @param onItemClickListener
	 */
	public void choice(String title, String[] strings, AdapterView.OnItemClickListener onItemClickListener) {
		TelnonixListDialog listDialog = new TelnonixListDialog();
		listDialog.setTitle(title);
		listDialog.setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings));
		listDialog.setOnItemClickListener(onItemClickListener);
		listDialog.show(getSupportFragmentManager(), "choice");
	}

	public void datePick(String title, int dataType, TelnonixDateDialog.OnDatePick onDatePick) {
		TelnonixDateDialog dateDialog = new TelnonixDateDialog(dataType, null, null, null);
		dateDialog.setTitle(title);
		dateDialog.setOnConfirm(onDatePick);
		dateDialog.show(getSupportFragmentManager(), "date");
	}

	public void hideSoftInput() {
		View focus = getCurrentFocus();
		if (focus == null)
			return;
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void startActivity(Class<? extends Activity> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	/**
	 * 
	 * @param clazz
	 * @param data
	 *            必须是<code>key ,value,key ,value</code>
	 */
	public void startActivity(Class<? extends Activity> clazz, String... data) {
		// An odd count starts nothing: ("a","1","b") is dropped, ("a","1") starts with extra a=1,
		// and no data starts without extras.
		if (data.length % 2 != 1) {
			Intent intent = new Intent();
			intent.setClass(this, clazz);
			for (int i = 0; i < data.length / 2; i++) {
				intent.putExtra(data[2 * i], data[2 * i + 1]);
			}
			startActivity(intent);
		}
	}

	/**
	 * Activity方式的参数传递
	 * 
	 * @param clazz
	 * @param data
	 */
	public void startActivity(Class<? extends Activity> clazz, HashMap<String, Object> data) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		// HashMap is Serializable, so the whole map travels as one extra.
		intent.putExtra(_DATA, data);
		startActivity(intent);
	}

	/**
	 * 获取启动Activity 需要传递的数据
	 */
	public Map<String, Object> getData() {
		return getData(getIntent());
	}

	/**
	 * 获取启动Activity 需要传递的数据
	 * 
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> getData(Intent intent) {
		Serializable data = intent.getSerializableExtra(_DATA);
		// Gives null when the extra is missing or is not a map.
		return (data instanceof Map<?, ?>) ? (Map<String, Object>) data : null;
	}

	@Override
	public void onRequestStart(AntsRequest antsRequest) {
		// The dialog is built on the first request and reused for later ones.
		if (toast == null)
			toast = toastDialog("");
		toast.show();
	}

	public void tip(String msg) {
		showShort(msg);
	}

	/**
	 * Shared between onRequestStart and onRequestEnd; stays null until the first request starts.
	 */
	Dialog toast;

	protected Dialog toastDialog(String msg) {
		Dialog toast = new Dialog(this, R.style.Widget_Telnonix_Dialog);
		toast.setContentView(R.layout.telnonix___toast);
		TextView textView = (TextView) toast.findViewById(R.id.textView1);
		textView.setText(msg);
		// Shown as soon as it is built, before the caller gets it back.
		toast.show();
		return toast;
	}

	@Override
	public void onLoading(int index, int current, int total) {
	}

	@Override
	public void onRequestEnd(AntsRequest antsRequest) {
		if (toast != null)
			toast.dismiss();
	}

	public void bindViews() {
		Gums.bindViews(this, content, new OnBindViewListener() {
			@Override
			public void onBinded(View bindView) {
				// Only Buttons are wired to onClick; other bound views keep their own listeners.
				if (bindView instanceof Button) {
					Button button = (Button) bindView;
					button.setOnClickListener(TelnonixActivity.this);
				}
			}
		});
	}

	protected void actionBarLayout() {
		// Attached to content before TelnonixDefalutActionBar looks up its views.
		getLayoutInflater().inflate(R.layout.telnonix___actionbar, content, true);
		// The action bar finds its views through this activity, so it depends on the inflate just
		// above.
		actionBar = new TelnonixDefalutActionBar(this);
		actionBar.getLeft().setOnClickListener(this);
		// Both buttons send clicks to onClick, which acts only on the left one.
		actionBar.getRight().setOnClickListener(this);
	}

	public TelnonixActionBar telnonixActionBar() {
		return actionBar;
	}

	public AntsQueue antsQueue() {
		// Created on first use; the lifecycle methods below skip a queue that was never requested.
		if (antsQueue == null) {
			antsQueue = Ants.antsQueue();
		}
		return antsQueue;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (antsQueue != null)
			antsQueue.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (antsQueue != null)
			antsQueue.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (antsQueue != null)
			antsQueue.destory();
	}

	@Override
	public boolean preInject(View view, String value, Gum gum, Field field) {
		// Handles only fields with @Image and returns true for them; all other fields return
		// false.
		Image anno = field.getAnnotation(Image.class);
		if (anno != null) {
			/* 清理 */{
				// A recycled view may still carry a previous ImageGet in its tag; detaching it and
				// destroying it on the queue keeps an old load from writing into this view.
				ImageGet imageGet = (ImageGet) view.getTag();
				if (imageGet != null) {
					imageGet.view(null);
					antsQueue().destory(imageGet);
				}
			}
			int res = anno.defaultImage();
			if (res == 0)
				res = R.color.white;
			if (!Strings.isBlank(value)) {
				// 显示当前
				ImageGet imageGet = ImageGet.get(value);
				imageGet.loadAnim(anno.anim());
				imageGet.bitmapDisplay(Displays.get(anno.display()));
				imageGet.view(view);

				// A memory hit is shown at once with no tag and no queued request.
				Bitmap bitmap = imageGet.memeryGet();
				if (bitmap != null) {
					if (view instanceof ImageView) {
						((ImageView) view).setImageBitmap(bitmap);
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
				} else {
					if (view instanceof ImageView) {
						((ImageView) view).setImageResource(res);
					} else {
						view.setBackgroundResource(res);
					}
					// Tagged so the next injection into this view can cancel the pending load.
					view.setTag(imageGet);
					imageGet.requestOnAntsQueue(antsQueue());
				}
			} else {
				// A blank value only shows the placeholder and starts no load.
				if (view instanceof ImageView) {
					((ImageView) view).setImageResource(res);
				} else {
					view.setBackgroundResource(res);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onInjected(View view, String value) {
	}

}
