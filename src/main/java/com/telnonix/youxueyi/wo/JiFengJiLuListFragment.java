/*
 * Paged list of the current user's points records. configPagerGet builds the request from the user
 * id, and bornItemView supplies a row that binds each record's content and in_date fields to two
 * text views.
 */
package com.telnonix.youxueyi.wo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;

public class JiFengJiLuListFragment extends TelnonixListFragment{

	/**
	 * Rows are display-only: item clicks and row clicks do nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_jifenjilu) {
			
			@Gum(resId = R.id.textView1, jsonField = "content")
			TextView textView;
			@Gum(resId = R.id.textView2, jsonField = "in_date")
			TextView textView1;

			@Override
			public void onClick(View v) {
				
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		Accounts accounts = Accounts.me(getActivity());
		// The user id is read when the pager is configured, so the list belongs to whoever is
		// logged in at that moment.
		String userIdString = accounts.userView().userId();
		return PagerGet.get("/app/jflog/list?student_id=" + userIdString);
	}

}
