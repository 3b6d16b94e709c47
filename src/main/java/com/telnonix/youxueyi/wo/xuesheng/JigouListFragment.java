/*
 * Lists the schools the current user follows; tapping a row opens the school's detail, and the row
 * button unfollows it. configPagerGet requests /app/mycare/listSchool by user id, and onItemClick
 * passes the record's school_id to JgxqActivity as _ID. The button sends /app/mycare/remove with
 * the record's id and shows a progress dialog. On success it shows a toast and reloads the page.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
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
import com.telnonix.youxueyi.faxian.JgxqActivity;

public class JigouListFragment extends TelnonixListFragment implements YouxeConst {

	ListView actualListView;
	String id;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Gets the row record by adapter id; school_id names the school, while the record's id
		// names the follow entry used for removal.
		Record record = listAdapter.getItemData(id);
		Intent intent = new Intent();
		intent.setClass(getTelnonixActivity(), JgxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, record.getString("school_id"));
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_qxgz) {

			@Gum(resId = R.id.button1)
			Button button;
			// Photos are drawn with RoundBitmap, and jgmrtx is set as the default image.
			@Image(defaultImage = R.drawable.jgmrtx, display = RoundBitmap.class)
			@Gum(jsonField = "photo", resId = R.id.imageView1)
			ImageView imageView;

			@Override
			public void onClick(View v) {
				if (v == button) {
					// Sends the follow record's id, not school_id, as the entry to remove.
					AntsGet.get("/app/mycare/remove").sendCacheDataOnFail(true).param("id", getData().getString("id"))
							.setProgress(getTelnonixActivity()).setResponse(new GetResponse() {

								@Override
								public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
									getTelnonixActivity().showShort("取消关注成功");
									// Reloads so the unfollowed school leaves the list.
									refreshPage(true);
								}
							}).request();

				}
			}

			@Gum(jsonField = "school_name", resId = R.id.textView1)
			TextView title;
		};
	}

	@Override
	public PagerGet configPagerGet() {
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		// The account's user id limits the list to schools this user follows.
		return (PagerGet) PagerGet.get("/app/mycare/listSchool").param("user_id", userView.userId());
	}
}
