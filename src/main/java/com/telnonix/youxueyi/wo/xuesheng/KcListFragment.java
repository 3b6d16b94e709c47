/*
 * Lists the courses the current user follows, each row showing name, price, school and picture.
 * Tapping a row opens KcxqActivity with the record's course_id. The row button sends
 * /app/mycare/remove with the record's id and shows a progress dialog. On success it reloads the
 * page and shows a toast. configPagerGet requests /app/mycare/listCourse for the logged-in user.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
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
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

public class KcListFragment extends TelnonixListFragment implements YouxeConst {

	String id;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Gets the row record by adapter id; course_id names the course, while the record's id
		// names the follow entry used by the button.
		Record record = listAdapter.getItemData(id);
		Intent intent = new Intent();
		intent.setClass(getTelnonixActivity(), KcxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, record.getString("course_id"));
		startActivity(intent);

	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_kcgz) {

			@Gum(resId = R.id.button1)
			Button button;
			// The course picture uses mrtx_kecheng as its default image and has no round display.
			@Image(defaultImage = R.drawable.mrtx_kecheng)
			@Gum(jsonField = "pic", resId = R.id.imageView1)
			ImageView imageView;

			@Override
			public void onInjected(View view, String value) {
				// Prefixes the injected price with a yuan sign, so a value of 120 shows as ￥120.
				// prices is a field of this anonymous class, so its declaration below is still in
				// scope here.
				if (view == prices) {
					prices.setText("￥" + value);
				}
			}

			@Override
			public void onClick(View v) {
				if (v == button) {

					AntsGet.get("/app/mycare/remove").sendCacheDataOnFail(true).param("id", getData().getString("id")).setProgress(getTelnonixActivity()).setResponse(new GetResponse() {

						@Override
						public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
							// Both the reload and the toast run only on a successful removal, and
							// the reload is issued first.
							refreshPage(true);
							getTelnonixActivity().showShort("取消关注成功");
						}
					}).request();
				}
			}

			@Gum(jsonField = "course_name", resId = R.id.textView1)
			TextView course_name;
			@Gum(jsonField = "prices", resId = R.id.textView2)
			TextView prices;
			@Gum(jsonField = "school_name", resId = R.id.textView3)
			TextView school_name;

		};
	}

	@Override
	public PagerGet configPagerGet() {
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		// The account's user id limits the list to courses this user follows.
		return (PagerGet) PagerGet.get("/app/mycare/listCourse").param("user_id", userView.userId());
	}
}
