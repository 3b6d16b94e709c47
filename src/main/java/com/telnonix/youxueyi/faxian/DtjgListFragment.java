/*
 * Pages posts from the dongtai/jigou endpoint into a list. Each cell shows the date, school name,
 * text, reply count, a round avatar and up to six picture thumbnails. Tapping a row hands that
 * row's record to DtjgDetailActivity through its static record field, then starts that activity,
 * which reads the field in onCreate.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

public class DtjgListFragment extends TelnonixListFragment {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public RecordView bornItemView() {
		// Row view bound to cell_dongtai_jigou. Each @Gum field with a jsonField is filled from
		// that field of the row's data.
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_dongtai_jigou) {
			@Gum(resId = R.id.textView2, jsonField = "in_date")
			TextView in_date;
			@Gum(resId = R.id.textView3, jsonField = "school_name")
			TextView school_name;
			@Gum(resId = R.id.textView4, jsonField = "content")
			TextView content;
			@Gum(resId = R.id.linearLayout1, jsonField = "pic")
			LinearLayout linearLayout1;
			@Gum(resId = R.id.textView6, jsonField = "replay_num")
			TextView replay_num;
			// The avatar is drawn round, with a default portrait and a load animation.
			@Image(display = RoundBitmap.class, defaultImage = R.drawable.defalut_portrait, anim = R.anim.telnonix_rolate_45)
			@Gum(resId = R.id.imageView1, jsonField = "photo")
			ImageView photo;

			@Gum(resId = R.id.imageView3)
			ImageView imageView2;
			@Gum(resId = R.id.imageView4)
			ImageView imageView3;
			@Gum(resId = R.id.imageView5)
			ImageView imageView4;
			@Gum(resId = R.id.imageView6)
			ImageView imageView5;
			@Gum(resId = R.id.imageView7)
			ImageView imageView6;
			@Gum(resId = R.id.imageView8)
			ImageView imageView7;
			@Override
			public boolean preInject(View view, String content, Gum gum,
					Field field) {
				// The pic field is a comma-separated URL list. It is drawn into the six thumbnails
				// here instead of by the default injection, and false is returned for it on both
				// branches.
				if(view==linearLayout1){
					if(!Strings.isBlank(content)){
						view.setVisibility(View.VISIBLE);
						String [] images=content.split(",");
						List<ImageView> imageViews=new ArrayList<ImageView>();
						imageViews.add(imageView2);
						imageViews.add(imageView3);
						imageViews.add(imageView4);
						imageViews.add(imageView5);
						imageViews.add(imageView6);
						imageViews.add(imageView7);
						for(ImageView imageView:imageViews){
							// All six are hidden first so that exactly the first i show. For
							// example, three URLs leave thumbnails four to six hidden.
							imageView.setVisibility(View.GONE);
						}
						// Caps the count at six. URLs past the sixth are not shown, and unlike the
						// detail screens, no picture viewer is opened from here.
						int i=images.length>6?6:images.length;
						for(int j=0;j<i;j++){
							imageViews.get(j).setVisibility(View.VISIBLE);
							injectImageView(imageViews.get(j), images[j],0, 0, null);
						}
						return false;
						
					}else {
						// A blank pic hides the whole picture row.
						view.setVisibility(View.GONE);
					}
				}else {
					// All fields other than pic get the default handling from RecordView.
					return super.preInject(view, content, gum, field);
				}
				return false;
			}
			@Override
			public void onClick(View v) {
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		return PagerGet.get("/app/dt/dongtai/jigou");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getTelnonixActivity(),
				DtjgDetailActivity.class);
		// Uses arg3, the row id, to fetch the row's data. The record must be set before
		// startActivity, because the detail activity and its fragment read it without a null
		// check.
		DtjgDetailActivity.record=listAdapter.getItemData(arg3);
		startActivity(intent);
	}

}
