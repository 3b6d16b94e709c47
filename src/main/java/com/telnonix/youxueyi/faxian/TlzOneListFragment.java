/*
 * Lists the replies under one floor, with the floor's own post shown as a header. onCreateView
 * builds the pull-to-refresh list itself rather than through the base class. onViewCreated binds
 * TlzOneActivity.record into that header, and configPagerGet pages /app/taolunzu/child for the
 * same record's id. Each reply row is a single styled line showing the name, the content and the
 * time.
 */
package com.telnonix.youxueyi.faxian;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;

public class TlzOneListFragment extends TelnonixListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Builds the layout itself instead of calling super, so the inherited
		// pullToRefreshListView field is assigned here.
		View layout = inflater.inflate(layoutResId(), null);
		pullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.list);
		// PULL_FROM_START enables only the pull-down refresh gesture at the top of the list.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// the floor's own post is shown as the list header
		View header = View.inflate(getTelnonixActivity(),
				R.layout.page_tlz_one, null);
		ListView actualListView = pullToRefreshListView
				.getRefreshableView();
		actualListView.addHeaderView(header);
		// A divider height of zero removes the gaps between reply rows.
		actualListView.setDividerHeight(0);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds fields against the whole fragment view, which contains the header, so the header's
		// view ids are found there.
		RecordView recordView = new RecordView(antsQueue(), view) {
			@Gum(resId = R.id.imageView1, jsonField = "portrait")
			@Image(defaultImage = R.drawable.defalut_portrait, display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45)
			ImageView imageView;
			@Gum(resId = R.id.textView1, jsonField = "replay_name")
			TextView textView1;
			@Gum(resId = R.id.textView2, jsonField = "louceng")
			TextView textView2;
			@Gum(resId = R.id.textView3, jsonField = "in_date")
			TextView textView3;
			@Gum(resId = R.id.textView5, jsonField = "content")
			TextView textView5;

			@Override
			public void onClick(View arg0) {

			}

		};
		recordView.setData(TlzOneActivity.record);

	}

	/**
	 * Reply rows have no tap action.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_tlz_one) {
			@Gum(resId = R.id.textView1, jsonField = "content")
			TextView textView;
			@Override
			public void onInjected(View itemView, String jsonFieldValue) {				
				super.onInjected(itemView, jsonFieldValue);
				String name=data.getString("replay_name");
				String time=data.getString("in_date");
				Spanned spanned=Html.fromHtml("<font color='#43dd97'>"+htmlText(name)+": </font>"+htmlText(jsonFieldValue)+"  <font color='#a3a3a3'>"+htmlText(time)+"</font>");
				textView.setText(spanned);

			}
			@Override
			public void onClick(View arg0) {
			}
		};
	}

	/**
	 * Escapes HTML so a field value cannot become markup; for example, "a<b" becomes "a&lt;b".
	 * String.valueOf turns null into the text "null".
	 */
	private static String htmlText(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	@Override
	public PagerGet configPagerGet() {
		// The record id is appended to the URL unencoded, and TlzOneActivity.record must be set
		// before the first page loads.
		return PagerGet.get("/app/taolunzu/child?detials_id="
				+ TlzOneActivity.record.getString("id"));
	}

}
