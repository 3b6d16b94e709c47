/*
 * Discussion question list with a pinned question shown in a header above the paged rows.
 * onCreateView adds the page_taolunzu header and keeps its text view and two buttons.
 * onViewCreated then fetches /app/taolunzu/zhiding to fill that header, while the base list pages
 * /app/taolunzu/wtlb. Every route into a question's detail screen first stores the chosen Record
 * in TlzhflzActivity.record and then starts TlzhflzActivity, handing the record over through that
 * static field.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;

public class TlzListFragment extends TelnonixListFragment {
	/**
	 * Id of the pinned question, set only when the header request succeeds.
	 */
	String id;
	/**
	 * The pinned question's Record. It stays null until the header request succeeds, and the
	 * header button handlers hand it on.
	 */
	Record record;
	TextView textView;
	Button button1, button2;

	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// The base view is built first, so pullToRefreshListView exists before the header is added
		// to it.
		View view=super.onCreateView(inflater, container, savedInstanceState);
		View header = View.inflate(getTelnonixActivity(),
				R.layout.page_taolunzu, null);
	
		textView = (TextView) header.findViewById(R.id.textView1);
		button1 = (Button) header.findViewById(R.id.button1);
		button2 = (Button) header.findViewById(R.id.button2);
		// The header goes on the inner ListView, not on the pull-to-refresh wrapper.
		ListView actualListView = pullToRefreshListView
				.getRefreshableView();
		actualListView.addHeaderView(header);
		return view;
	};

	@Override
	public void refreshPage(boolean restore) {
		// Only delegates to the base class; TlzActivity calls it after a new question has been
		// posted.
		super.refreshPage(restore);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs after onCreateView, so the header views assigned there are ready when this callback
		// fills them.
		AntsGet.get("/app/taolunzu/zhiding")
				.setResponse(new GetResponse() {
		
					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record extra, Record record) {
						id = record.getString("id");
						textView.setText(record.getString("wenti"));
						button2.setText(record.getString("replay_num")
								+ "人参与");
						TlzListFragment.this.record = record;
						button2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
							
								// Both header buttons do the same thing: they pass the pinned
								// record and mark the launch with _DATA "true". Row taps in
								// onItemClick leave that extra out.
								TlzhflzActivity.record =TlzListFragment.this.record;
								Intent intent = new Intent(getTelnonixActivity(),
										TlzhflzActivity.class);
								intent.putExtra(TelnonixActivity._DATA, "true");
								startActivity(intent);
							}
						});
						button1.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								
								
								TlzhflzActivity.record =TlzListFragment.this.record;
								Intent intent = new Intent(getTelnonixActivity(),
										TlzhflzActivity.class);
								intent.putExtra(TelnonixActivity._DATA, "true");
								startActivity(intent);
							}
						});
					}
					
				}).submitOnAntsQueue(antsQueue());

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The lookup goes by row id arg3, and the chosen record replaces whatever
		// TlzhflzActivity.record held before.
		Record record = listAdapter.getItemData(arg3);
		TlzhflzActivity.record = record;
		Intent intent = new Intent(getTelnonixActivity(), TlzhflzActivity.class);
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {
		// Each row shows the asker's name and round portrait, the reply count, the date and the
		// question text from the row's Record.
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_taolunzu) {
			@Gum(resId = R.id.textView1, jsonField = "twr_name")
			TextView textView1;
			@Gum(resId = R.id.imageView1, jsonField = "twr_portrait")
			@Image(defaultImage=R.drawable.defalut_portrait,display = RoundBitmap.class,anim=R.anim.telnonix_rolate_45)
			ImageView imageView;
			@Gum(resId = R.id.textView2, jsonField = "replay_num")
			TextView textView2;
			@Gum(resId = R.id.textView3, jsonField = "in_date")
			TextView textView3;
			@Gum(resId = R.id.textView5, jsonField = "wenti")
			TextView textView5;

			@Override
			public void onClick(View arg0) {

			}

		};
	}

	@Override
	public PagerGet configPagerGet() {
		return PagerGet.get("/app/taolunzu/wtlb");
	}
}
