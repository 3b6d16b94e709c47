/*
 * Lists the signed-in teacher's courses from /app/wsjs/list, filtered by teacher_id. Tapping a row
 * reads the "type" extra that WsjsActivity put on the host intent and opens one of four screens,
 * passing the row's "id" as the _ID extra. GxydfListFragment and PingrecordListFragment read that
 * extra as their course_id.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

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

public class KclbListFragment extends TelnonixListFragment implements YouxeConst {
	Intent intent;
	String  type;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_kclb_js) {
			@Gum(jsonField = "course_name", resId = R.id.textView1)
			TextView course_name;
			@Gum(jsonField = "pic", resId = R.id.imageView1)
			@Image(defaultImage = R.drawable.mrtx_kecheng)
			ImageView pic;
			@Gum(jsonField = "student_num", resId = R.id.textView2)
			TextView student_num;
			@Gum(jsonField = "school_name", resId = R.id.textView4)
			TextView school_name;

			// Clicks inside a row are ignored here; navigation goes through onItemClick.
			@Override
			public void onClick(View arg0) {
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
	// The cast is needed because param returns a type more general than PagerGet.
	return(	(PagerGet) PagerGet.get("/app/wsjs/list").param("teacher_id", userView.userId()));

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		 Record data = super.listAdapter.getItemData(id);
		// The type is read again on every tap. "1" opens WdxyActivity, "2" GxydfActivity, "3"
		// KcxqActivity and "4" PingrecordActivity; a missing or other value opens nothing.
		type=getActivity().getIntent().getStringExtra("type");
		
		if("1".equals(type)){
			intent = new Intent(getActivity(), WdxyActivity.class);
		    intent.putExtra(TelnonixActivity._ID, data.getString("id"));//要展示的数据的主键ID
		    startActivity(intent);
			
		}else if("2".equals(type)){
			intent = new Intent(getActivity(), GxydfActivity.class);
		    intent.putExtra(TelnonixActivity._ID, data.getString("id"));//要展示的数据的主键ID
		    startActivity(intent);
			
		}else if("3".equals(type)){
			intent = new Intent(getActivity(), KcxqActivity.class);
		    intent.putExtra(TelnonixActivity._ID, data.getString("id"));//要展示的数据的主键ID
		    startActivity(intent);
			
		}else if("4".equals(type)){
			intent = new Intent(getActivity(), PingrecordActivity.class);
		    intent.putExtra(TelnonixActivity._ID, data.getString("id"));//要展示的数据的主键ID
		    startActivity(intent);
			
		}
	}

}
