/*
 * Grid fragment that lists teachers in pages. configPagerGet supplies the list request filtered by
 * the stored search area, and bornItemView builds each cell, binding the portrait, name, course,
 * school and rating. onItemClick opens JsxqActivity for the tapped record.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixGridFragment;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.kecheng.JsxqActivity;

public class JsfczsListFragment extends TelnonixGridFragment implements YouxeConst {
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The record is looked up by the adapter item id, not by position.
		Record record=adapter.getItemData(id);
		Intent it=new Intent();
		it.setClass(getTelnonixActivity(), JsxqActivity.class);
		it.putExtra(TelnonixActivity._ID, record.getString("id"));
		startActivity(it);
	}
	
	@Override
	public PagerGet configPagerGet() {
		Locations locations=new Locations(getActivity());
		// city_id is placed directly in the query string. Its value is read from Locations each
		// time this config is built.
		return PagerGet.get("/app/user/jsfc/list?city_id="+locations.getSearchAreaId());
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_jsfczs) {

			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(defaultImage = R.drawable.mrtx_laoshi,anim=R.anim.telnonix_rolate_45,display=RoundBitmap.class)
			ImageView imageView;
			
			@Gum(resId = R.id.textView1, jsonField = "name")
			TextView nameTextView;
			
			@Gum(resId = R.id.textView2, jsonField = "course_name")
			TextView courseNameTextView;
			
			@Gum(resId = R.id.textView3, jsonField = "school_name")
			TextView schoolNameTextView;
			
			@Gum(resId = R.id.ratingBar1, jsonField = "pingfen")
			RatingBar ratingBar;

			// The cell's own click handler does nothing; navigation happens only in onItemClick.
			@Override
			public void onClick(View v) {
			
				
			}
		};
	}

}
