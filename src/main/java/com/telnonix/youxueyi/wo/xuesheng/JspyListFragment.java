/*
 * Shows teachers' comments and scores for one course as read-only rows. configPagerGet takes the
 * course id from the host's _ID extra and the student id from the account, and requests
 * /app/wsxx/jspy with both. Each row fills course name, date, teacher name, portrait, score
 * (chengji) and comment (jspy) straight from the record fields.
 */
package com.telnonix.youxueyi.wo.xuesheng;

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
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class JspyListFragment  extends TelnonixListFragment implements YouxeConst{
	
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(),antsQueue(), R.layout.cell_jspy) {

			@Gum(jsonField = "course_name" , resId  = R.id.textView1)
			TextView course_name;
			@Gum(jsonField = "in_date", resId = R.id.textView7)
			TextView in_date ;
			// The portrait is drawn round, and no default image is set.
			@Gum(jsonField = "portrait",resId = R.id.imageView1)
			@Image(display = RoundBitmap.class)
			ImageView jsImageView;
			@Gum(jsonField = "teacher_name",resId = R.id.textView4)
			TextView name;
			@Gum(jsonField = "chengji",resId = R.id.textView6)
			TextView pingfen;
			@Gum(jsonField = "jspy",resId = R.id.textView3)
			TextView pingyu;
			@Override
			public void onClick(View v) {
			}
		};
	}
	
	@Override
	public PagerGet configPagerGet() {
		// The student id is sent under the parameter name "id", not "student_id".
		String course_id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/wsxx/jspy").param("id",userView.userId()).param("course_id",course_id);
	}

}
