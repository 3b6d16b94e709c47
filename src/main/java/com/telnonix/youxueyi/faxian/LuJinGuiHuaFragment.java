/*
 * Searches routes between two points held in static fields of LuJinGuiHuaActivity and lists them.
 * onCreateView starts one asynchronous search chosen by type, and the matching callback fills the
 * ListView and keeps the raw lines. A tap hands the chosen line to LuJingMapActivity through its
 * static fields before opening it.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.fragment.TelnonixFragment;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.faxian.adapter.LuJingBuXingAdapter;
import com.telnonix.youxueyi.faxian.adapter.LuJingJiaCheAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从 LuJinGuiHuaActivity.startLatLng 到 endLatLng 规划路线并列出，type: J 驾车，G 公交，B 步行
 */
public class LuJinGuiHuaFragment extends TelnonixFragment implements OnGetRoutePlanResultListener, AdapterView.OnItemClickListener {
	/**
	 * Must be set before onCreateView, which calls type.equals.
	 */
	String type;
	ListView listView;
	RoutePlanSearch mSearch;
	/**
	 * Raw route lines from the last result in list order, so a position from onItemClick indexes
	 * the route that row shows.
	 */
	List<?> lines;

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// Both points are read when the view is created, so the static fields must be set before
		// this fragment is shown.
		PlanNode stNode = PlanNode.withLocation(LuJinGuiHuaActivity.startLatLng);
		PlanNode enNode = PlanNode.withLocation(LuJinGuiHuaActivity.endLatLng);
		// Any type other than "J" or "B" runs a transit search, so "G" and unknown values behave
		// alike.
		if (type.equals("J")) {
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
		} else if (type.equals("B")) {
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
		} else {
			// Transit search needs a city; it uses the stored city name, which falls back to the
			// default city string.
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode).to(enNode).city(new Locations(getActivity()).getCity()));
		}
		return listView;
	}

	/**
	 * Shared by all three callbacks. A null result or any error code puts the not-found text in
	 * LuJinGuiHuaActivity.biao and leaves the list empty, while success hides biao.
	 */
	private boolean found(SearchResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			LuJinGuiHuaActivity.biao.setText("抱歉，未找到结果");
			return false;
		}
		LuJinGuiHuaActivity.biao.setVisibility(View.GONE);
		return true;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (!found(result))
			return;
		LuJingJiaCheAdapter adapter = new LuJingJiaCheAdapter(getActivity());
		adapter.setList(result.getRouteLines());
		lines = result.getRouteLines();
		listView.setAdapter(adapter);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (!found(result))
			return;
		LuJingBuXingAdapter adapter = new LuJingBuXingAdapter(getActivity());
		adapter.setList(result.getRouteLines());
		lines = result.getRouteLines();
		listView.setAdapter(adapter);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (!found(result))
			return;
		lines = result.getRouteLines();
		List<Record> list = new ArrayList<Record>();
		for (TransitRouteLine line : result.getRouteLines()) {
			String title = "";
			for (TransitRouteLine.TransitStep step : line.getAllStep()) {
				// Only steps of type BUSLINE add their vehicle title, each followed by three
				// spaces.
				if (step.getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
					title += step.getVehicleInfo().getTitle() + "   ";
				}
			}
			// Duration is treated as seconds. For d = 4500, minute = 75 % 60 = 15 and the hours
			// are 1, giving "约1小时15分钟". For d = 30, minute is forced to 1, giving "约1分".
			int d = line.getDuration(), minute = d < 60 ? 1 : d / 60 % 60;
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", title);
			map.put("time", d / 3600 > 0 ? "约" + d / 3600 + "小时" + minute + "分钟" : "约" + minute + "分");
			map.put("distance", line.getDistance());
			list.add(new Record(map));
		}
		RecordAdapter adapter = new RecordAdapter() {
			@Override
			public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_lujinguihua) {
					// Each @Gum field maps a Record key to a TextView. Distance passes through
					// "%s米", so 1200 shows as 1200米.
					@Gum(resId = R.id.textView1, jsonField = "title")
					TextView textView1;
					@Gum(resId = R.id.textView2, jsonField = "time")
					TextView textView2;
					@Gum(resId = R.id.textView3, jsonField = "distance", format = "%s米")
					TextView textView3;

					// The cell's own onClick is empty; route selection happens in onItemClick.
					@Override
					public void onClick(View arg0) {
					}
				};
			}
		};
		adapter.addDatas(list);
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast follows the same type test as the search, so it matches the kind of lines the
		// callback stored.
		if (type.equals("J")) {
			LuJingMapActivity.dr = (DrivingRouteLine) lines.get(position);
		} else if (type.equals("B")) {
			LuJingMapActivity.wr = (WalkingRouteLine) lines.get(position);
		} else {
			LuJingMapActivity.tr = (TransitRouteLine) lines.get(position);
		}
		Intent intent = new Intent(getActivity(), LuJingMapActivity.class);
		// The type goes along as the _NAME extra, naming which static field was just set.
		intent.putExtra(TelnonixActivity._NAME, type);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Releases the RoutePlanSearch created in onCreateView before the fragment goes away.
		mSearch.destroy();
		super.onDestroy();
	}
}
