/*
 * Lists the students enrolled in one course as a paged list. configPagerGet builds the request
 * from the course id carried by the host activity's intent, and bornItemView binds each returned
 * record's portrait, student_name and phone fields into a cell_wdxy row.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class WdxyListFragment extends TelnonixListFragment implements YouxeConst{
	
	String type;
	Intent intent;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public RecordView bornItemView() {

		// Each row maps JSON fields to child views through the Gum annotations. The portrait is
		// drawn round through RoundBitmap, with the given default image and animation resources.
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_wdxy) {

			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(defaultImage =R.drawable.defalut_portrait,anim=R.anim.telnonix_rolate_45,display=RoundBitmap.class)
			ImageView portrait;

			@Gum(resId = R.id.textView1, jsonField = "student_name")
			TextView student_name;
			
			@Gum(resId = R.id.textView2, jsonField = "phone")
			TextView phone;

			@Override
			public void onClick(View v) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// The course id is read from the hosting activity's intent under TelnonixActivity._ID, not
		// from fragment arguments, so the host must be started with that extra.
		String course_id =getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
		// The id is concatenated straight into the query string, with status=yes fixed. For
		// example, id 12 gives /app/wsjs/xueyuan?course_id=12&status=yes, and a missing extra
		// gives course_id=null.
		return PagerGet.get("/app/wsjs/xueyuan?course_id="+course_id+"&status=yes");
	}

}
