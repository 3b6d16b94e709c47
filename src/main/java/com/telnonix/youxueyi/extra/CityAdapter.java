/*
 * Feeds a list of Record rows to an Android list view using two row layouts. The first row for
 * each upper-cased "sort" letter is a header row: it uses the header-cell layout and shows that
 * letter beside the name. Every other row uses the plain cell layout. The constructor builds the
 * letter-to-first-position map once, so the view types stay right only if the list is not
 * reordered or changed afterwards.
 */
package com.telnonix.youxueyi.extra;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnonix.ants.request.Record;
import com.telnonix.youxueyi.R;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CityAdapter extends BaseAdapter{
	 List<Record> citiys = null;
	 // first position of each initial letter; those rows show the letter header
	 Map<String, Integer> indexs = new HashMap<String, Integer>();
	@Override
	public int getItemViewType(int position) {  
		// This scans the map's values one by one. Example: sort letters "a", "A", "b" give {A:0,
		// B:2}, so rows 0 and 2 are type 0 and row 1 is type 1.
		return indexs.values().contains(position)?0:1;
     }  
     @Override  
     public int getViewTypeCount() {  
         return 2;  
     }  
	Activity activity = null;
	public CityAdapter(List<Record> citiys,Activity activity) {
		super();
		this.citiys = citiys;
		this.activity = activity;
		// A record with a null "sort" is skipped and never starts a header.
		for (int i = 0; i < citiys.size(); i++) {
			String letter = citiys.get(i).getString("sort");
			if(letter!=null){
				letter = letter.toUpperCase(Locale.getDefault());	
				if(!indexs.containsKey(letter)){
					indexs.put(letter, i);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return citiys.size();
	}

	@Override
	public Object getItem(int arg0) {
		return citiys.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		int type = getItemViewType(arg0);
		// A recycled view is reused without re-inflating. This works because getViewTypeCount
		// returns 2, so the list only hands back a view of the same type.
		if(arg1==null){
			if(type==0){
				arg1 = activity.getLayoutInflater().inflate(R.layout.cell_citycat, null);
			}else{
				arg1 = activity.getLayoutInflater().inflate(R.layout.cell_city, null);
			}
		}
		Record map = citiys.get(arg0);
		String name = map.getString("name");
		if(type==0){
			TextView textView = (TextView) arg1.findViewById(R.id.textView1);
			textView.setText(name);
			String letter = map.getString("sort");
			// A header row always has a non-null "sort", because the constructor only indexed
			// non-null letters.
			letter = letter.toUpperCase(Locale.getDefault());
			TextView textView2 = (TextView) arg1.findViewById(R.id.textView2);
			textView2.setText(letter);
		}else{
			TextView textView = (TextView) arg1.findViewById(R.id.textView1);
			textView.setText(name);
		}
		
		return arg1;
	}
	
	public Record getItemData(int index){
		return citiys.get(index);
	}

}
