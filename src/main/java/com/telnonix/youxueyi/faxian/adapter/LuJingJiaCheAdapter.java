/*
 * Adapts a list of driving routes for a list view, using the same row layout and text rules as the
 * walking adapter. Each row shows the first step's entrance instruction, the duration as hours and
 * minutes, and the distance in metres. The list is set through setList. getItem and getItemId
 * return null and 0, so callers read routes through getList.
 */
package com.telnonix.youxueyi.faxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.telnonix.youxueyi.R;

import java.util.List;

public class LuJingJiaCheAdapter extends BaseAdapter{

	 Context context;
	 
	 protected List<DrivingRouteLine> list ;
	 
	 public LuJingJiaCheAdapter(Context context) {
		 
		 this.context = context;
}

	@Override
	public int getCount() {
		// Zero rows until setList gives a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_lujinguihua, null);
		}
		
		TextView  tv_title = (TextView) convertView.findViewById(R.id.textView1);
		TextView  tv_time = (TextView) convertView.findViewById(R.id.textView2);
		TextView  tv_distance = (TextView) convertView.findViewById(R.id.textView3);
		
		// The title reads step 0, so every route must have at least one step.
		String title = list.get(position).getAllStep().get(0).getEntraceInstructions();
		tv_title.setText(title);
		
		// Seconds split into whole hours and leftover minutes: 7260 gives 2 and 1, shown as
		// "约2小时1分钟"; 150 gives 0 and 2, shown as "约2分".
		int duration_second = list.get(position).getDuration();
		int duration_hour = duration_second/60/60;
		int duration_last_minute = duration_second/60%60;
		// Under a minute is shown as 1 minute.
		if(duration_hour == 0 && duration_last_minute == 0){
			duration_last_minute = 1;
		}
		if(duration_hour>0){
			tv_time.setText("约"+String.valueOf(duration_hour)+"小时"+String.valueOf(duration_last_minute)+"分钟");

		}else{
			tv_time.setText("约"+String.valueOf(duration_last_minute)+"分");

		}
		// The distance is shown unconverted with a metres suffix.
		tv_distance.setText(String.valueOf(list.get(position).getDistance())+"米");
		
		
		return convertView;
	}

	public List<DrivingRouteLine> getList() {
		return list;
	}
	public void setList(List<DrivingRouteLine> list) {
		this.list = list;
	}
}
