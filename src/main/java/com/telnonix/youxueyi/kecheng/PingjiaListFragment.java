/*
 * Lists the ratings for one item as a paged list; each row shows the phone, date, content and star
 * rating bound from the same-named JSON fields, and taps are ignored.
 */
package com.telnonix.youxueyi.kecheng;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;

public class PingjiaListFragment extends TelnonixListFragment implements View.OnClickListener{
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
	}

	@Override
	public void onClick(View v)
	{
		
	}

	@Override
	public RecordView bornItemView()
	{
		return	new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_pingjia)
		{

			@Override
			public void onClick(View view){
			}

			@Gum(jsonField="phone",resId=R.id.textView1)
			TextView phone;
			@Gum(jsonField="in_date",resId=R.id.textView2)
			TextView in_date;
			@Gum(jsonField="content",resId=R.id.textView3)
			TextView content;
			@Gum(jsonField="xingji",resId=R.id.ratingBar1)
			RatingBar ratingBar;

		};
	}

	@Override
	public PagerGet configPagerGet()
	{
		// The id comes from the host activity's launch intent and is appended unencoded to the
		// query; for example, id 42 gives /app/user/jsfc/pingjiaDetial?id=42.
		String id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
		return PagerGet.get("/app/user/jsfc/pingjiaDetial?id="+id);
	}

}
