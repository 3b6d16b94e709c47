/*
 * Shows the logged-in school's orders as a paged list, optionally narrowed to one order id.
 * configPagerGet builds the first request from odid and the account's user id. setOdid later
 * rewrites the id parameter on the existing pagerGet and forces a refresh. Each row binds order
 * fields into cell_dingdan and turns the status code into a Chinese label. Tapping a row opens
 * DingdanxiangqingActivity with the record's id.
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

public class DingdanListFragment extends TelnonixListFragment implements YouxeConst{
	/**
	 * Starts as an empty string, so the first request from configPagerGet sends an empty id
	 * parameter.
	 */
	private String odid = "";
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Removes the dividers between order cells in the underlying list view.
		pullToRefreshListView.getRefreshableView().setDivider(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The record is looked up by the row id passed to the click, not by position.
		Record record = listAdapter.getItemData(id);
		
		Intent intent = new Intent(getTelnonixActivity(), DingdanxiangqingActivity.class);
		
		intent.putExtra(TelnonixActivity._ID, record.getString("id"));
		
		startActivity(intent);
		
	}

	@Override
	public RecordView bornItemView() {

		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_dingdan) {

			@Gum(resId = R.id.imageView1, jsonField = "goods_pic")
			@Image
			ImageView goods_pic;

			@Gum(resId = R.id.textView5, jsonField = "goods_title")
			TextView goods_title;
			
			@Gum(resId = R.id.textView8, jsonField = "student_name")
			TextView student_name;
			
			@Gum(resId = R.id.textView9, jsonField = "in_date")
			TextView in_date;
			
			// The price is formatted with a yuan sign, so a gmdj of 25 shows as ￥25.
			@Gum(resId = R.id.textView4, jsonField = "gmdj",format="￥%s")
			TextView gmdj;
			
			@Gum(resId = R.id.textView2, jsonField="order_no")
			TextView order_no;
			
			@Gum(resId = R.id.textView3, jsonField = "status")
			TextView status;
			
			// Only the status view is rewritten here. YFK, WFK, YQX and YYZ become 已付款, 未付款, 已取消
			// and 已验证, and any other code stays as the raw value.
			@Override
			public void onInjected(View view, String value) {
				
				if(view==status){
					
					if("YFK".equals(value)){
						
						status.setText("已付款");
						
					}else if("WFK".equals(value)){
						
						status.setText("未付款");
						
					}else if("YQX".equals(value)){
						
						status.setText("已取消");
						
					}else if("YYZ".equals(value)){
						
						status.setText("已验证");
						
					}
					
				}
				
			}

			@Override
			public void onClick(View v) {
				
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		
		Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/wsjg/mybookList")
				.param("id",this.odid)
				.param("school_id", userView.userId());

	}
	
	public String getOdid() {
		return odid;
	}

	/**
	 * Changes the existing pagerGet rather than building a new one, so the pager must already
	 * exist. For example, setOdid("88") makes refreshPage(true) reload mybookList with id=88 and
	 * the same school_id.
	 */
	public void setOdid(String odid) {
		this.odid = odid;
		pagerGet.param("id",this.odid);
		refreshPage(true);
	}
	
	

}
