/*
 * Shows a grid of goods from "/app/shangcheng/list", with each cell bound to the item's pic, title
 * and goods_price. Both JfscActivity and JfscSearchActivity host this fragment. configPagerGet
 * reads an optional keyword from the host activity's intent, so the same grid shows either the
 * full list or the title-filtered results. Tapping a cell opens JfscxqActivity with the item's
 * "id" under its _ID extra.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixGridFragment;
import com.telnonix.youxueyi.R;

public class JfscListFragment extends TelnonixGridFragment {
	/**
	 * Assigned in configPagerGet from the host intent's JfscSearchActivity._DATA extra. It stays
	 * null when the host intent lacks that extra.
	 */
	String keyword;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getTelnonixActivity(),JfscxqActivity.class);
		intent.putExtra(JfscxqActivity._ID, adapter.getItemData(id).getString("id"));
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(),antsQueue(), R.layout.cell_shangping) {

			@Gum(jsonField = "pic", resId = R.id.imageView1)
			@Image
			ImageView imageView;

			@Gum(resId = R.id.textView1, jsonField = "title")
			TextView textView1;
			// The format wraps the raw value, so a goods_price of 120 is shown as "所需积分：120".
			@Gum(resId = R.id.textView2, jsonField = "goods_price", format = "所需积分：%s")
			TextView textView2;

			@Override
			public void onClick(View view) {

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		PagerGet pagerGet =  PagerGet.get("/app/shangcheng/list");
		keyword=getActivity().getIntent().getStringExtra(JfscSearchActivity._DATA);
		// Only a null keyword skips the "title" parameter. An empty string is still sent.
		if(keyword != null){
			pagerGet.param("title",keyword);
		}
		return pagerGet;
	}

}
