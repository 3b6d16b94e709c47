/*
 * Lists the evaluation records one teacher gave in one course. configPagerGet builds the URL from
 * the signed-in teacher's id and the _ID course id that KclbListFragment passes for type "4". Each
 * row binds its name, date, comment, score and portrait from the record's fields. onInjected then
 * fills textView7 from the flower field.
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
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class PingrecordListFragment extends TelnonixListFragment implements YouxeConst {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	
	Intent intent;
	String type;

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_pjjl) {

			@Gum(jsonField = "name", resId = R.id.textView1)
			TextView student_name;
			@Gum(jsonField = "in_date", resId = R.id.textView4)
			TextView in_date;
			@Gum(jsonField = "jspy", resId = R.id.textView3)
			TextView pingyu;
			@Gum(jsonField = "chengji", resId = R.id.textView6)
			TextView score;

			@Gum(jsonField = "portrait", resId = R.id.imageView1)
			@Image(display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45, defaultImage = R.drawable.defalut_portrait)
			ImageView imageView;

			@Gum(resId = R.id.textView7)
			TextView textView7;

			@Override
			public void onInjected(View view, String print) {
				// textView7 has no jsonField, so it is written only here: "已颁发" when flower is
				// "Y", else cleared.
				super.onInjected(view, print);
				// The check is null-safe, so a record without a flower field takes the clearing
				// branch rather than throwing.
				if ("Y".equals(getData().getString("flower"))) {
					textView7.setText("已颁发");
				} else {
					textView7.setText("");
				}
				
			}

			@Override
			public void onClick(View arg0) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// 获取存入的teacher_id
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		
		// If the extra is absent, course_id is null and the URL carries the text "null".
		String course_id=getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);

		String url = "/app/wsjs/ypj?teacher_id=" + userView.userId()+"&course_id="+course_id;
		return (PagerGet.get(url));

	}

	/**
	 * Tapping a record does nothing; rows are display only.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		
	}

}
