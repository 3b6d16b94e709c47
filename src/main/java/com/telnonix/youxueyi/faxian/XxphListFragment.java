/*
 * Lists schools ranked for the user's current search area. Each row shows a portrait, name,
 * address, a djl count and a star rating, all bound from JSON fields. Tapping a row opens
 * JgxqActivity with that school's id.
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
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;

public class XxphListFragment extends TelnonixListFragment {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This list has no header, so every id maps straight to a row's record.
		Record record = listAdapter.getItemData(id);
		Intent intent = new Intent(getTelnonixActivity(), JgxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, record.getString("id"));
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_xxph) {

			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(defaultImage = R.drawable.jgmrtx, display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45)
			ImageView portrait;
			@Gum(resId = R.id.textView1, jsonField = "name")
			TextView name;
			@Gum(resId = R.id.textView2, jsonField = "addr")
			TextView addr;
			@Gum(resId = R.id.textView4, jsonField = "djl")
			TextView djl;
			@Gum(resId = R.id.ratingBar1, jsonField = "xingji")
			RatingBar star;

			@Override
			public void onClick(View view) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// The area comes from Locations each time the request is configured, so a changed search
		// area applies on the next load.
		Locations locations = new Locations(getActivity());
		return PagerGet.get("/app/xuexiao/paihang?city_id="
				+ locations.getSearchAreaId());
	}
}
