/*
 * Shows the current student's points-mall entries as a paged list of read-only cards.
 * configPagerGet requests /app/jfsc/list for the logged-in user's id. Each row fills name, title,
 * address, picture, codes, date and status from the record through the Gum annotations. onInjected
 * then turns the status code into display text. Tapping a row or a card does nothing.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class JfspListFragment extends TelnonixListFragment implements YouxeConst {

	ListView actualListView;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// The pull-to-refresh wrapper holds the real ListView; its divider is removed so the cards
		// sit without separator lines.
		actualListView = pullToRefreshListView.getRefreshableView();
		actualListView.setDivider(null);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public RecordView bornItemView() {

		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_jfsp) {

			@Gum(resId = R.id.textView9, jsonField = "in_date")
			TextView in_date;
			@Override
			public void onClick(View v) {

			}

			@Gum(resId = R.id.textView6, jsonField = "addr")
			TextView addr;
			@Gum(resId = R.id.imageView1, jsonField = "pic")
			@Image()
			ImageView pic;
			@Gum(resId = R.id.textView3, jsonField = "status")
			TextView statu;
			
			@Gum(resId = R.id.textView2, jsonField = "name")
			TextView shopname;
			@Gum(resId = R.id.textView11, jsonField = "spbh")
			TextView spbh;
			@Gum(resId = R.id.textView7, jsonField = "yzm")
			TextView yzm;
			@Gum(resId = R.id.textView5, jsonField = "title")
			TextView title;
			@Gum(resId = R.id.button1)
			Button button;
			@Override
			public void onInjected(View view, String value) {
				// Runs for each injected view, but only the status view is rewritten. The four
				// known codes map to Chinese labels; any other value stays as the raw injected
				// text.
				if(view == statu){
				if("YFK".equals(value)){
					statu.setText("已付款");
					
				}else if("WFK".equals(value)){
					statu.setText("未付款");
					
				}else if("YQX".equals(value)){
					statu.setText("已取消");
					
				}else if("YYZ".equals(value)){
					statu.setText("已验证");
					
				}
				}
			}

		};
	}

	@Override
	public PagerGet configPagerGet() {

		// The account's user id limits the list to this student's entries.
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/jfsc/list")
				.param("student_id", userView.userId());
	}
}
