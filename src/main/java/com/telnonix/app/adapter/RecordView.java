/*
 * Binds one Record to an inflated row layout. The constructors inflate or take the root view, and
 * init binds its views through Gums with this object as listener, so each Button gets this as its
 * click listener. setData hands the record's map to Gums.dumpData, and preInject handles fields
 * marked with Image by loading a remote bitmap on the AntsQueue. injectImageView does the same
 * image loading with values passed in directly.
 */
package com.telnonix.app.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.telnonix.R;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.display.Displays;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.gum.OnBindViewListener;
import com.telnonix.app.gum.OnInjectedValueListener;

import java.lang.reflect.Field;

import org.nutz.lang.Strings;

public abstract class RecordView implements ItemView<Record>, OnBindViewListener, OnInjectedValueListener, View.OnClickListener {

	protected View rootView;
	protected Record data;
	protected AntsQueue antsQueue;

	public RecordView(TelnonixActivity context, AntsQueue antsQueue, int res) {
		// Inflates with no parent, so the layout's root layout params are not applied here.
		this(antsQueue, LayoutInflater.from(context).inflate(res, null));
	}

	public RecordView(AntsQueue antsQueue, View view) {
		this.antsQueue = antsQueue;
		this.rootView = view;
		init();
	}

	protected void init() {
		Gums.bindViews(this, rootView, this);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setData(Record data) {
		this.data = data;
		Gums.dumpData(this, data.getMap(), this);
	}

	public Record getData() {
		return data;
	}

	@Override
	public void onBinded(View v) {
		if (v instanceof Button) {
			Button bv = (Button) v;
			bv.setOnClickListener(this);
		}
	}

	@Override
	public boolean preInject(View v, String value, Gum gum, Field field) {
		Image img = field.getAnnotation(Image.class);
		if (img != null) {
			// A view being rebound may still hold the previous row's pending ImageGet in its tag;
			// detaching it and destroying it stops an old image from landing on the reused view.
			ImageGet ig = (ImageGet) v.getTag();
			if (ig != null) {
				ig.view(null);
				antsQueue.destory(ig);
			}
			int defaultResId = img.defaultImage();
			// A default of 0 means none was given, so white is shown instead.
			if (defaultResId == 0)
				defaultResId = R.color.white;
			if (!Strings.isBlank(value)) {
				ImageGet imageGet = ImageGet.get(value);
				imageGet.loadAnim(img.anim());
				imageGet.bitmapDisplay(Displays.get(img.display()));
				// Each load is set with a 300 delay before it starts.
				imageGet.delayLoad(300);
				imageGet.view(v);
				Bitmap memeryBitmap = imageGet.memeryGet();
				// A memory-cache hit is shown at once and nothing is queued.
				if (memeryBitmap != null) {
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.setImageBitmap(memeryBitmap);
					} else {
						v.setBackgroundDrawable(new BitmapDrawable(memeryBitmap));
					}
				} else {
					if (v instanceof ImageView) {
						ImageView iv = (ImageView) v;
						iv.setImageResource(defaultResId);
					} else {
						v.setBackgroundResource(defaultResId);
					}
					// The tag is set only when a load is queued, so the next rebind can find it
					// and cancel it.
					v.setTag(imageGet);
					imageGet.requestOnAntsQueue(antsQueue);
				}
			} else {
				// A blank value only shows the default; no request is made.
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					iv.setImageResource(defaultResId);
				} else {
					v.setBackgroundResource(defaultResId);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onInjected(View v, String value) {

	}

	/**
	 * Same cancel, default and load steps as preInject, with the anim, display and default passed
	 * by the caller, for views not filled through the Image annotation.
	 */
	public void injectImageView(View v, String value, int defaultImage, int anim, ImageGet.BitmapDisplay display) {
		ImageGet ig = (ImageGet) v.getTag();
		if (ig != null) {
			ig.view(null);
			antsQueue.destory(ig);
		}
		int defaultResId = defaultImage;
		if (defaultResId == 0)
			defaultResId = R.color.white;
		if (!Strings.isBlank(value)) {
			ImageGet imageGet = ImageGet.get(value);
			imageGet.loadAnim(anim);
			imageGet.bitmapDisplay(display);
			imageGet.delayLoad(300);
			imageGet.view(v);
			Bitmap memeryBitmap = imageGet.memeryGet();
			if (memeryBitmap != null) {
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					iv.setImageBitmap(memeryBitmap);
				} else {
					v.setBackgroundDrawable(new BitmapDrawable(memeryBitmap));
				}
			} else {
				if (v instanceof ImageView) {
					ImageView iv = (ImageView) v;
					iv.setImageResource(defaultResId);
				} else {
					v.setBackgroundResource(defaultResId);
				}
				v.setTag(imageGet);
				imageGet.requestOnAntsQueue(antsQueue);
			}
		} else {
			if (v instanceof ImageView) {
				ImageView iv = (ImageView) v;
				iv.setImageResource(defaultResId);
			} else {
				v.setBackgroundResource(defaultResId);
			}
		}
	}

}
