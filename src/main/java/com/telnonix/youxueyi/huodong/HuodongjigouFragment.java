/*
 * Lists activities from the paged /app/shop/huodong/list request and opens the detail screen for a
 * tapped row. The list can be filtered by a title keyword taken from the host activity's intent
 * and is filtered by the current search area. configPagerGet builds the request and sets
 * locations. refreshPage then reapplies both params to the same pager before reloading, so it
 * depends on configPagerGet having run first. Each row is bound from its record's title, pic and
 * school_name fields.
 */
package com.telnonix.youxueyi.huodong;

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
import com.telnonix.app.util.AppUtils;
import com.telnonix.youxueyi.HuodongActivity;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

import java.lang.reflect.Field;

public class HuodongjigouFragment extends TelnonixListFragment implements YouxeConst {
    String keyword;
    Locations locations;

    @Override
    public RecordView bornItemView() {
	return new RecordView(getTelnonixActivity(), antsQueue(),
		R.layout.cell_huodong_jigou) {
	    @Gum(resId = R.id.textView1, jsonField = "title")
	    TextView title;
	    @Gum(resId = R.id.imageView1, jsonField = "pic")
	    @Image
	    ImageView image;
	    @Gum(resId = R.id.textView2, jsonField = "school_name")
	    TextView school;

	    @Override
	    public void onClick(View arg0) {
	    }

	    @Override
	    public boolean preInject(View view, String value, Gum gum,
		    Field field) {
		// Before the picture is bound, its height is set to half of the screen width minus 20 px;
		// for example, a 1080 px wide screen gives (1080 − 20) × 0.5 = 530 px.
		if (view == image)
		    image.getLayoutParams().height = (int) ((AppUtils
			    .getScreenWidth(HuodongjigouFragment.this.getActivity()) - 20) * 0.5);
		return super.preInject(view, value, gum, field);
	    }

	};

    }

    @Override
    public PagerGet configPagerGet() {
	locations = new Locations(getActivity());
	PagerGet pagerGet = PagerGet.get("/app/shop/huodong/list");
	keyword = getActivity().getIntent().getStringExtra(HuodongActivity._DATA);
	if (keyword != null)
	    pagerGet.param("title", keyword);
	pagerGet.param("city_id", locations.getSearchAreaId());
	return pagerGet;

    }

    @Override
    public void refreshPage(boolean setadapter) {
	// Re-reading the extra on every refresh lets a changed keyword take effect; a null extra skips
	// setting the title param here.
	keyword = getActivity().getIntent().getStringExtra(HuodongActivity._DATA);
	if (keyword != null)
	    pagerGet.param("title", keyword);
	pagerGet.param("city_id", locations.getSearchAreaId());
	super.refreshPage(setadapter);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	// The row is looked up by the item id the adapter reports, and its id field is passed to the
	// detail screen under _ID.
	Record record = listAdapter.getItemData(arg3);
	String id = record.getString("id");
	Intent intent = new Intent(getActivity(), HuodongxiangqingActivity.class);
	intent.putExtra(TelnonixActivity._ID, id);
	startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	pullToRefreshListView.getRefreshableView().setDivider(null);
    }
}
