/*
 * Shows one already-computed route on a Baidu map, with a summary and its step-by-step
 * instructions. The route arrives through the static fields dr, tr or wr, and the _NAME intent
 * extra picks which one is read: "J" reads the driving line, "G" the transit line and "B" the
 * walking line. For the chosen kind, onCreate fills the three summary texts, draws the route as an
 * overlay and zooms to fit it. It then turns each step's instructions into a Record under the key
 * "title", and the list below the map shows those records.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuJingMapActivity extends TelnonixActivity {
	@Gum(resId = R.id.imageView1)
	ImageView imageView;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.textView2)
	TextView textView2;
	@Gum(resId = R.id.textView3)
	TextView textView3;
	@Gum(resId = R.id.listView1)
	ListView listView;
	@Gum(resId = R.id.RelativeLayout1)
	RelativeLayout relativeLayout;
	BaiduMap baiduMap;
	List<Record> list;
	MapView mapView;
	/**
	 * Set by the caller before this screen starts with type "J"; tr and wr play the same part for
	 * "G" and "B".
	 */
	public static DrivingRouteLine dr;
	public static TransitRouteLine tr;
	public static WalkingRouteLine wr;
	String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lujinmap);
		telnonixActionBar().setTitle("路径规划");
		relativeLayout.setBackgroundResource(R.color.yxe_white);
		// The type must be non-null, because each branch below calls equals on it.
		type = getIntent().getStringExtra(_NAME);
		imageView.setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		// The fixed zoom is only a starting view; zoomToSpan in the chosen branch refits the map
		// to the route.
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
		if (type.equals("J")) {
			// The driving summary uses the first step's entrance instruction, so the route needs
			// at least one step.
			textView1.setText(dr.getAllStep().get(0).getEntraceInstructions());
			textView2.setText(zhuanHuan(dr.getDuration()));
			textView3.setText((dr.getDistance()) + "米");
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
			// The overlay is also registered as the marker-click listener, so taps on its markers
			// go to it.
			baiduMap.setOnMarkerClickListener(overlay);
			List<DrivingRouteLine.DrivingStep> steps = dr.getAllStep();
			overlay.setData(dr);
			overlay.addToMap();
			overlay.zoomToSpan();
			DrivingRouteLine.DrivingStep step;
			list = new ArrayList<Record>();
			for (int i = 0; i < steps.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				step = steps.get(i);
				map.put("title", step.getInstructions());
				Record record = new Record(map);
				list.add(record);
			}
		}
		if (type.equals("G")) {
			List<TransitRouteLine.TransitStep> allStep;
			String title = "";
			allStep = tr.getAllStep();
			for (int i = 0; i < allStep.size(); i++) {
				// Only bus-line steps add to the summary, and other step types are skipped. For
				// example, bus steps titled A and B give "A   B   ", with each title followed by
				// three spaces.
				if (allStep.get(i).getStepType() == TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE) {
					title += allStep.get(i).getVehicleInfo().getTitle() + "   ";
				}
			}
			textView1.setText(title);
			textView2.setText(zhuanHuan(tr.getDuration()));
			textView3.setText((tr.getDistance()) + "米");
			TransitRouteOverlay overlayG = new TransitRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlayG);
			overlayG.setData(tr);
			overlayG.addToMap();
			overlayG.zoomToSpan();
			list = new ArrayList<Record>();
			List<TransitRouteLine.TransitStep> steps = tr.getAllStep();
			for (int i = 0; i < steps.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", steps.get(i).getInstructions());
				Record record = new Record(map);
				list.add(record);

			}
		}
		if (type.equals("B")) {
			textView1.setText(wr.getAllStep().get(0).getEntraceInstructions());
			textView2.setText(zhuanHuan(wr.getDuration()));
			textView3.setText((wr.getDistance()) + "米");
			WalkingRouteOverlay overlay = new WalkingRouteOverlay(baiduMap);
			baiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(wr);
			overlay.addToMap();
			overlay.zoomToSpan();
			WalkingRouteLine.WalkingStep step;
			list = new ArrayList<Record>();
			List<WalkingRouteLine.WalkingStep> steps = wr.getAllStep();
			for (int i = 0; i < steps.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				step = steps.get(i);
				map.put("title", step.getInstructions());
				Record record = new Record(map);
				list.add(record);

			}
		}

		// Each cell binds the record's "title" into textView1 of cell_textview, and tapping a cell
		// does nothing.
		RecordAdapter adapter = new RecordAdapter() {

			@Override
			public RecordView cellView() {
				return new RecordView(LuJingMapActivity.this, antsQueue(), R.layout.cell_textview) {
					@Gum(resId = R.id.textView1, jsonField = "title")
					TextView textView;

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
	public void onDestroy() {
		// The map view is destroyed before the activity's own teardown, so the map is released
		// together with the screen.
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Formats a duration in seconds as an approximate time string, dropping leftover seconds
	 * rather than rounding them. For example, 3725 gives 3725/60 = 62, so hour = 62/60 = 1 and
	 * minute = 62%60 = 2, which yields "约1小时2分钟". An input of 30 gives hour 0 and minute 0, the
	 * minute is raised to 1, and the result is "约1分".
	 */
	public String zhuanHuan(int time) {
		int hour = (time / 60) / 60;
		int minute = (time / 60) % 60;
		// Under a minute is shown as 1 minute.
		if (hour == 0 && minute == 0) {
			minute = 1;
		}
		String shiJian;
		// When hours are present the minutes use the 分钟 unit; without hours they use the shorter
		// 分.
		if (hour > 0) {
			shiJian = "约" + String.valueOf(hour) + "小时"
					+ String.valueOf(minute) + "分钟";
		} else {
			shiJian = "约" + String.valueOf(minute) + "分";
		}
		return shiJian;
	}

}
