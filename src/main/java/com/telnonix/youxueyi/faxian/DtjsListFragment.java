/*
 * Shows a paged list of posts fetched from "/app/dt/dongtai/jiaoshi". Each row is an anonymous
 * RecordView whose @Gum fields bind JSON fields of a record to views in cell_dongtai_jiaoshi.
 * preInject takes over the picture row, so its comma-separated "pic" value fills up to six image
 * views instead of going through the superclass binding. Tapping a row puts that row's record on
 * DtjsDetailActivity's static field and then starts the activity.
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

import org.nutz.lang.Strings;

public class DtjsListFragment extends TelnonixListFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),R.layout.cell_dongtai_jiaoshi) {

			@Gum(jsonField="teacher_name",resId=R.id.textView1)
			TextView fbr_name;
			@Gum(jsonField="in_date",resId=R.id.textView2)
			TextView in_date;
			
			@Gum(resId=R.id.textView3,jsonField="school_name")
			TextView school_name;
			
			@Gum(resId=R.id.textView4,jsonField="content")
			TextView content;
			
			@Gum(resId=R.id.imageView1,jsonField="photo")
			@Image(anim=R.anim.telnonix_rolate_45,defaultImage=R.drawable.defalut_portrait,display=RoundBitmap.class)
			ImageView photo;
					
			@Gum(resId=R.id.textView6,jsonField="replay_num")
			TextView replay_num;
			
			// This layout is the only field bound to "pic". The six image views below have no
			// jsonField, so they are filled only by the preInject branch for this layout.
			@Gum(jsonField="pic",resId=R.id.linearLayout1)
			LinearLayout linearLayout1;
			@Gum(resId=R.id.imageView3)
			ImageView imageView2;
			@Gum(resId=R.id.imageView4)
			ImageView imageView3;
			@Gum(resId=R.id.imageView5)
			ImageView imageView4;
			@Gum(resId=R.id.imageView6)
			ImageView imageView5;
			@Gum(resId=R.id.imageView7)
			ImageView imageView6;
			@Gum(resId=R.id.imageView8)
			ImageView imageView7;


			@Override
			public void onClick(View view) {
				
			}

			@Override
			public boolean preInject(View view, String v, Gum gum,
					Field field) {


				// the picture row shows up to six comma-separated images itself
				if(view==linearLayout1){
					if (!Strings.isBlank(v)) {
						view.setVisibility(View.VISIBLE);
						String [] urls = v.split(",");
						ArrayList<ImageView> list=new ArrayList<ImageView>();
						list.add(imageView2);
						list.add(imageView3);
						list.add(imageView4);
						list.add(imageView5);
						list.add(imageView6);
						list.add(imageView7);
						for (ImageView imageView : list) {
							// Every slot is hidden first, so images made visible by an earlier
							// binding of this view do not stay on screen when the current record
							// has fewer URLs.
							imageView.setVisibility(View.GONE);
						}
						// The count is capped at the six slots. For example, "a.jpg,b.jpg" shows
						// two images, while eight URLs show only the first six and drop the rest.
						int size= urls.length<=6? urls.length : 6;
						for(int i=0;i<size;i++){
							list.get(i).setVisibility(View.VISIBLE);
							injectImageView(list.get(i),urls[i],0, 0, null);
						}
					
						// Both branches return false and never call super, so the superclass
						// handling is not reached for the picture row.
						return false;
					}else{
						// A null or blank "pic" hides the whole picture row.
						view.setVisibility(View.GONE);
						return false;
					}	
					
				}

				return super.preInject(view, v,gum, field);	
				
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		return PagerGet.get("/app/dt/dongtai/jiaoshi");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getTelnonixActivity(),DtjsDetailActivity.class);
		// The static field must be assigned before startActivity, because the record travels
		// through it and not through the intent.
		DtjsDetailActivity.record=listAdapter.getItemData(id);
		startActivity(intent);
	}
}
