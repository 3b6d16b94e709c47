/*
 * Paged article list loaded from /app/ggrw/wenzhang/list. Each row shows a picture from "pic", a
 * title and the "jianjie" text. Tapping a row opens WzxqActivity with that row's "id" passed as
 * the _ID extra.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class TjwzListFragment extends TelnonixListFragment implements YouxeConst {

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), WzxqActivity.class);
		// The adapter lookup goes by the row id arg3, not by the position arg2.
		intent.putExtra(TelnonixActivity._ID, listAdapter.getItemData(arg3).getString("id"));
		startActivity(intent);
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_wenzhangliubiao) {
			@Gum(resId = R.id.imageView1, jsonField="pic")
			@Image 
			ImageView imageView;
			@Gum(resId = R.id.textView1,  jsonField="title")
			TextView textView1;
			@Gum(resId = R.id.textView2,  jsonField="jianjie")
			TextView textView2;

			// Row taps are handled by onItemClick, so the cell's own click handler stays empty.
			@Override
			public void onClick(View arg0) {

			}

		};
	}

	@Override
	public PagerGet configPagerGet() {
		return PagerGet.get("/app/ggrw/wenzhang/list");
	}

}
