/*
 * Lists the replies of the thread held in TlzhflzActivity.record and puts the thread's question at
 * the top as a list header. The replies are paged from /app/taolunzu/detail using the thread id.
 * The header is filled straight from the shared record, with no request of its own. Tapping a
 * reply hands it to TlzOneActivity through that class's static record.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;

public class TlzhflzListFragment extends TelnonixListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds its own layout and assigns the base class's pullToRefreshListView field, which
		// the base class then uses for the list.
		View view = inflater.inflate(layoutResId(), null);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list);
		View header = View.inflate(getTelnonixActivity(), R.layout.page_louzhu,
				null);
		ListView listView = pullToRefreshListView.getRefreshableView();
		// An AdapterView shows its empty view in place of the list when the adapter is empty.
		// Clearing it keeps the list, and with it the question header, on screen when there are no
		// replies.
		listView.setEmptyView(null);
		// 楼主的提问作为列表头部
		listView.addHeaderView(header);
		return view;
	}

	@Override
	public RecordView bornItemView() {
		// One row per reply. Each @Gum field is filled from the JSON key named in jsonField, and
		// the portrait is drawn round with a default image.
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_taolunzu1) {

			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(defaultImage = R.drawable.defalut_portrait, display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45)
			ImageView imageView;
			@Gum(resId = R.id.textView2, jsonField = "louceng")
			TextView textView2;
			@Gum(resId = R.id.textView1, jsonField = "replay_name")
			TextView textView1;
			@Gum(resId = R.id.textView3, jsonField = "in_date")
			TextView textView3;
			@Gum(resId = R.id.textView5, jsonField = "content")
			TextView textView5;
			@Gum(resId = R.id.textView8, jsonField = "replay_num")
			TextView textView8;

			// Left empty because row taps are handled in onItemClick.
			@Override
			public void onClick(View v) {

			}

		};
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the header's views, found through the fragment's root view, to the thread record,
		// using the questioner's portrait, name, question text and date.
		new RecordView(antsQueue(), view) {
			@Gum(resId = R.id.imageView1, jsonField = "twr_portrait")
			@Image(defaultImage = R.drawable.defalut_portrait, display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45)
			ImageView imageView;
			@Gum(resId = R.id.textView5, jsonField = "wenti")
			TextView textView5;
			@Gum(resId = R.id.textView1, jsonField = "twr_name")
			TextView textView1;
			@Gum(resId = R.id.textView3, jsonField = "in_date")
			TextView textView3;

			@Override
			public void onClick(View v) {

			}

		}.setData(TlzhflzActivity.record);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header rows report an id of -1, so tapping the question header does nothing; only reply
		// rows, with ids of 0 and up, open a screen.
		if (id >= 0) {
			Intent intent = new Intent(getTelnonixActivity(), TlzOneActivity.class);
			Record record = listAdapter.getItemData(id);
			// The clicked reply goes through the static field, while the _ID extra carries the
			// thread's id, not the reply's.
			TlzOneActivity.record = record;
			intent.putExtra(TelnonixActivity._ID, TlzhflzActivity.record.getString("id"));
			startActivity(intent);
		}
	}

	@Override
	public PagerGet configPagerGet() {
		return PagerGet.get("/app/taolunzu/detail" + "?wt_id="
				+ TlzhflzActivity.record.getString("id"));
	}
}
