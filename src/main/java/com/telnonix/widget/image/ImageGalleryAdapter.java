/*
 * Shows a fixed array of image URLs as horizontally scrolling Gallery cells, each loading its
 * image through an AntsQueue with ImageGet. getView reuses a recycled cell or creates a full-size
 * ScaleImageView, then queues a load of the original URL into it. It then asks the subclass's
 * imageUrl for another address and, if that is not blank, queues a second load into the same view.
 * Every request goes to the queue passed to the constructor.
 */
package com.telnonix.widget.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.request.ImageGet;

import org.nutz.lang.Strings;

/**
 * 水平滚动轮播图片
 * <p>
 * 如果实现了imageUrl，会再自动加载一次图片
 * </p>
 */
public abstract class ImageGalleryAdapter extends BaseAdapter {

	private Context context;
	private String[] mItems;

	private AntsQueue antsQueue;

	public ImageGalleryAdapter(Context context, String[] data,
			AntsQueue antsQueue) {
		this.context = context;
		this.mItems = data;
		this.antsQueue = antsQueue;
	}

	public int getCount() {
		// A null data array gives zero cells instead of failing.
		return mItems != null ? mItems.length : 0;
	}

	public Object getItem(int position) {
		return mItems[position];
	}

	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ScaleImageView iv = new ScaleImageView(context);
			// MATCH_PARENT for both width and height, so each image fills its gallery cell.
			iv.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
			convertView = iv;
		}

		String ourl = (String) getItem(position);

		ImageGet get = ImageGet.get(ourl);
		get.view(convertView);
		get.requestOnAntsQueue(antsQueue);

		// A null or blank result means only the original URL is loaded for this cell.
		String url = imageUrl(position, ourl);
		if (!Strings.isBlank(url)) {
			get = ImageGet.get(url);
			get.view(convertView);
			get.requestOnAntsQueue(antsQueue);
		}
		return convertView;
	}

	/**
	 * 允许自定义图片的url地址。返回的url，将再加载一次，并加载到convertView上
	 * 
	 * @param ourl
	 *            原始的图片url地址
	 */
	public abstract String imageUrl(int position, String ourl);
}
