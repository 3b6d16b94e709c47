/*
 * Shows a paged grid of records for the user's current search city and opens a detail screen when
 * one is tapped. configPagerGet supplies the request, bornItemView builds each cell, and the
 * annotated fields copy record fields into the cell's views. onItemClick gates the detail screen:
 * it needs a logged-in user, and users of type "S" also need membership value "B".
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
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;

public class YxxszsListFragment extends TelnonixGridFragment{

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no user view, the tap only starts login and returns, so the user must tap again
		// after logging in.
		if (Accounts.me(getTelnonixActivity()).userView() == null) {
			Accounts.me(getTelnonixActivity()).smartLogin();

			return;
		}

		// The record is looked up by the adapter's item id, not by the position argument.
		Record r = adapter.getItemData(id);
		Intent intent = new Intent();
		intent.setClass(getTelnonixActivity(), YxxsxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, r.getString("id"));
		// This is non-null here because the null case returned above.
		com.telnonix.service.Accounts.UserView view1 = Accounts.me(getTelnonixActivity()).userView();
		// Any account type other than "S" opens the detail directly; only "S" accounts reach the
		// membership check below.
		if(!"S".equals(Accounts.me(getTelnonixActivity()).accountInfo().getUserType())
		){
			this.startActivity(intent);
			return;
		}
		
		// An "S" user opens the detail only with huiyuan_type "B"; otherwise a toast says only
		// platinum members can view it.
		if("B".equals(view1.getUserInfo().getString("huiyuan_type"))){
			this.startActivity(intent);
		}else{
			getTelnonixActivity().showShort("只有铂金会员才能查看");
		}

	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_yxxszs) {

			// Each annotation pairs a view id with a JSON field, and the cell fills the view from
			// that field of the record.
			@Gum(resId = R.id.ratingBar1, jsonField = "flower_num")
			RatingBar ratingBar;

			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(
					defaultImage=R.drawable.defalut_portrait,
					display = RoundBitmap.class, 
					anim = R.anim.telnonix_rolate_45)
			ImageView imageView;

			@Gum(resId = R.id.textView1, jsonField = "name")
			TextView textView;

			@Gum(resId = R.id.textView5, jsonField = "jspy")
			TextView jspy;

			@Gum(resId = R.id.textView3, jsonField = "course_name")
			TextView courseName;

			@Override
			public void onClick(View arg0) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// The list is filtered by the area id that Locations reports for search, so the grid
		// depends on the chosen city.
		Locations locations = new Locations(getActivity());
		return PagerGet.get("/app/user/yxxs/list?city_id="+locations.getSearchAreaId());

	}
	
	
}
