/*
 * Lists the current student's courses from /app/wsxx/listCourse and routes a tapped row by the
 * host activity's type extra. Rows bind image, name, price, date and school from the record, and
 * onInjected adds a yuan prefix to the price. One list serves three flows, so the record's
 * course_id and id are passed on differently for each type.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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

public class YgkcListFragment extends TelnonixListFragment implements YouxeConst {
	ListView actualListView;
	String id;
	Intent intent;
	String type;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The type is read from the activity's intent on every click; a missing extra is null,
		 // matches no branch, and the tap does nothing.
		 type=getActivity().getIntent().getStringExtra("type");
		Record record = listAdapter.getItemData(id);
		if ("1".equals(type)){
			// Type 1 needs both ids: the course as _ID and the list entry as _DATA.
			intent= new Intent(getActivity(), GjsdfActivity.class);
			intent.putExtra(TelnonixActivity._ID, record.getString("course_id"));
			intent.putExtra(TelnonixActivity._DATA, record.getString("id"));
			startActivity(intent);
		}else if ("2".equals(type)){
			intent =new Intent(getActivity(), KcxqActivity.class);
			intent.putExtra(TelnonixActivity._ID, record.getString("course_id"));
			// Type 2 marks the course screen with Y and passes the entry id under xkid.
			intent.putExtra(TelnonixActivity._DATA, "Y");
			intent.putExtra("xkid", record.getString("id"));
			startActivity(intent);
		}else if ("3".equals(type)){
			// Type 3 passes only the course id.
			intent= new Intent(getActivity(), JspyActivity.class);
			intent.putExtra(TelnonixActivity._ID, record.getString("course_id"));
			startActivity(intent);
		}
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_ygkc) {

			@Gum(resId = R.id.imageView1, jsonField = "pic")
			@Image(defaultImage = R.drawable.mrtx_kecheng)
			ImageView courseImageView;

			@Gum(jsonField = "course_name", resId = R.id.textView1)
			TextView course_name;
			
			@Gum(jsonField = "goods_prices", resId = R.id.textView2)
			TextView priceTextView;

			@Gum(jsonField = "in_date", resId = R.id.textView3)
			TextView timetTextView;
			
			@Gum(jsonField = "school_name", resId = R.id.textView4)
			TextView jgtTextView;

			@Override
			public void onClick(View v) {
			}

			@Override
			public void onInjected(View view, String jsonValue) {
				if (view == priceTextView) {
					// A goods_prices of 120 becomes ￥120; this method handles only the price view.
					priceTextView.setText("￥" + jsonValue);
				}
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		final Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/wsxx/listCourse").param("id", userView.userId());
	}
}
