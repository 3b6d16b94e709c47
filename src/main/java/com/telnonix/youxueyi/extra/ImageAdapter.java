/*
 * Backs a ViewPager with one ImageView per record, all built in the constructor. Each view starts
 * white and loads its "pic" URL through the given queue. A tap reads the position tag to find the
 * record, then opens a detail screen picked by the record's "type" letter and passes "biz_id" as
 * the id extra. The view list and the record list share positions, so the record list must not
 * change after construction.
 */
package com.telnonix.youxueyi.extra;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.request.ImageGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.faxian.WzxqActivity;
import com.telnonix.youxueyi.huodong.HuodongxiangqingActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter implements View.OnClickListener {
	private List<View> mListViews;
	private Activity context = null;
	private List<Record> list = null;

	public ImageAdapter(Activity c, AntsQueue queue, List<Record> list) {
		this.context = c;
		this.list = list;
		mListViews = new ArrayList<View>();
		int index = 0;
		for (Record m : list) {
			ImageView image = new ImageView(c);
			image.setImageResource(R.color.white);
			image.setOnClickListener(this);
			// the tag holds the record's position for onClick
			image.setTag(index);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			mListViews.add(image);
			ImageGet.get(m.getString("pic")).view(image).requestOnAntsQueue(queue);
			index++;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are never rebuilt. This only detaches the prebuilt view, so instantiateItem can
		// add the same view back later.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	/**
	 * instantiateItem returns the page view itself as its key, so comparing identity is enough.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void onClick(View v) {

		int index = (Integer) v.getTag();
		Record rcd = list.get(index);
		String ty=rcd.getString("type");
		String biz=rcd.getString("biz_id");
		// Each type is checked on its own line. A type other than K, J, H or W opens no screen.
		if(ty.equals("K")){
			Intent intent=new Intent();
			intent.setClass(context, KcxqActivity.class);
			intent.putExtra(TelnonixActivity._ID,biz);
			context.startActivity(intent);
		}
		if(ty.equals("J")){
			Intent intent=new Intent();
			intent.setClass(context, JgxqActivity.class);
			intent.putExtra(TelnonixActivity._ID,biz);
			context.startActivity(intent);
		}
		if(ty.equals("H")){
			Intent intent=new Intent();
			intent.setClass(context, HuodongxiangqingActivity.class);
			intent.putExtra(TelnonixActivity._ID,biz);
			context.startActivity(intent);
		}
		if(ty.equals("W")){
			Intent intent=new Intent();
			intent.setClass(context, WzxqActivity.class);
			intent.putExtra(TelnonixActivity._ID,biz);
			context.startActivity(intent);
		}
	}

}
