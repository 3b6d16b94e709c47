/*
 * Lists the courses of the logged-in school. configPagerGet requests mycourseList with the
 * account's user id. Each record's picture, course name, student count and djl value fill a
 * cell_wdkc row, and tapping a row opens KcxqActivity with that course's id.
 */
package com.telnonix.youxueyi.wo.jigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

public class WdkcListFragment extends TelnonixListFragment implements YouxeConst{
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Looks the record up by row id rather than position, then hands its id field to
		// KcxqActivity as the _ID extra. DingdanxiangqingActivity uses the same key when it opens
		// a course.
		Record record = listAdapter.getItemData(id);
		
		Intent intent = new Intent(getTelnonixActivity(), KcxqActivity.class);
		
		intent.putExtra(TelnonixActivity._ID, record.getString("id"));
		
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {

		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_wdkc) {

			// mrtx_kecheng is set as the default image for the course picture.
			@Gum(resId = R.id.imageView1, jsonField = "pic")
			@Image(defaultImage=R.drawable.mrtx_kecheng)
			ImageView picImageView;

			@Gum(resId = R.id.textView1, jsonField = "course_name")
			TextView course_name;
			
			// student_num and djl are shown as raw text with no format string, unlike the price
			// fields in the order views.
			@Gum(resId = R.id.textView2, jsonField = "student_num")
			TextView student_num;
			
			@Gum(resId = R.id.textView4, jsonField = "djl")
			TextView djltTextView;
			
			@Override
			public void onClick(View v) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		
		// The current account's user id becomes the id parameter, so this list needs nothing from
		// the host intent.
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/wsjg/mycourseList")
				.param("id",userView.userId());

				
	}

}
