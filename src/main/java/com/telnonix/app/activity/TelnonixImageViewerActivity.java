/*
 * Full-screen swipeable image viewer. onCreate feeds the split URL list to a Gallery adapter, and
 * subclasses map each position to its full-size URL and name a save directory.
 */
package com.telnonix.app.activity;

import android.os.Bundle;
import android.widget.Gallery;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.widget.image.ImageGalleryAdapter;

/**
 * 全屏查看图片，左右滑动。Intent参数"displau_urls"为以"|"分隔的图片地址
 */
public abstract class TelnonixImageViewerActivity extends TelnonixActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present. The pipe is escaped because split takes a regex, so "a|b"
		// gives two entries.
		String[] urls = getIntent().getStringExtra("displau_urls").split("\\|");
		Gallery gallery = new Gallery(this);
		gallery.setAdapter(new ImageGalleryAdapter(this, urls, antsQueue()) {
			@Override
			public String imageUrl(int position, String ourl) {
				return oimageUrl(position, ourl);
			}
		});
		setContentView(gallery);
	}

	/** 原图地址 */
	protected abstract String oimageUrl(int oid, String murl);

	/** 保存图片的目录名 */
	protected abstract String selfDir();
}
