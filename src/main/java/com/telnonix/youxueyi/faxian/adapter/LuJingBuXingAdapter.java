/*
 * Adapts a list of walking routes for a list view, one cell_lujinguihua row per route. Each row
 * shows the first step's entrance instruction, a rounded duration and the distance in metres. The
 * routes come only from setList; until then the list is empty. getItem and getItemId return null
 * and 0 for every position, so a click handler cannot get the route through them.
 */
package com.telnonix.youxueyi.faxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.telnonix.youxueyi.R;

import java.util.List;

public class LuJingBuXingAdapter extends BaseAdapter{

	 Context context;
	 
	 protected List<WalkingRouteLine> list ;
	 
	 public LuJingBuXingAdapter(Context context) {
		 
		 this.context = context;
}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is not called before setList.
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
			// A view is inflated only when none is recycled; a recycled view keeps its layout and
			// only its texts are replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.cell_lujinguihua, null);
		}
		
		TextView  tv_title = (TextView) convertView.findViewById(R.id.textView1);
		TextView  tv_time = (TextView) convertView.findViewById(R.id.textView2);
		TextView  tv_distance = (TextView) convertView.findViewById(R.id.textView3);
		
		// Each route needs at least one step, because the title always comes from step 0.
		String title = list.get(position).getAllStep().get(0).getEntraceInstructions();
		tv_title.setText(title);
		
		// The duration is treated as seconds. For example, 4000
		// gives 4000/60/60 = 1 hour and 4000/60%60 = 6 minutes, shown as "约1小时6分钟".
		int duration_second = list.get(position).getDuration();
		int duration_hour = duration_second/60/60;
		int duration_last_minute = duration_second/60%60;
		// Under a minute is raised to 1, so such a route reads "约1分" rather than 0.
		if(duration_hour == 0 && duration_last_minute == 0){
			duration_last_minute = 1;
		}
		// In the hour branch the minutes print even when zero, e.g. 3600 seconds gives "约1小时0分钟".
		if(duration_hour>0){
			tv_time.setText("约"+String.valueOf(duration_hour)+"小时"+String.valueOf(duration_last_minute)+"分钟");

		}else{
			tv_time.setText("约"+String.valueOf(duration_last_minute)+"分");

		}
		// The distance is printed as-is with a metres suffix, e.g. 1250 gives "1250米".
		tv_distance.setText(String.valueOf(list.get(position).getDistance())+"米");
		
		
		return convertView;
	}

	public List<WalkingRouteLine> getList() {
		return list;
	}
	public void setList(List<WalkingRouteLine> list) {
		this.list = list;
	}
}
