/*
 * Lists the current student's orders. configPagerGet pages /app/dingdan/dingdanlist for the user's
 * id. Each row is built by bornItemView, whose annotated views are filled from the named JSON
 * fields. onInjected turns the status code into a label and controls the extra layout. Tapping a
 * row opens the order's course screen with the order id.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.kecheng.DingDanKeCengActivity;

public class WdddListFragment extends TelnonixListFragment implements YouxeConst {
	ListView actualListView;
	String id;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The refresh widget wraps the actual ListView; removing its divider draws the rows
		// without separators.
		actualListView = pullToRefreshListView.getRefreshableView();

		actualListView.setDivider(null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is looked up by the adapter id, not by its position, and the record's id field
		// goes to the next screen as _ID.
		Record record = listAdapter.getItemData(id);

		Intent intent = new Intent(getTelnonixActivity(), DingDanKeCengActivity.class);
		intent.putExtra(TelnonixActivity._ID, record.getString("id"));

		startActivity(intent);

	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_wddd) {

			@Gum(resId = R.id.relativeLayout1)
			RelativeLayout relativeLayout1;

			@Gum(resId = R.id.imageView1, jsonField = "goods_pic")
			@Image(defaultImage = R.drawable.mrtx_kecheng)
			ImageView kcImageView;

			@Gum(resId = R.id.textView5, jsonField = "title")
			TextView course_name;

			@Gum(resId = R.id.textView2, jsonField = "order_no")
			TextView ddh;

			@Gum(resId = R.id.textView3, jsonField = "status")
			TextView statu;

			@Gum(resId = R.id.textView6, jsonField = "school_name")
			TextView school_name;

			// The format adds a yuan sign, so a gmdj of 99 shows as ￥99.
			@Gum(resId = R.id.textView8, jsonField = "gmdj", format = "￥%s")
			TextView jiage;

			@Gum(jsonField = "in_date", resId = R.id.textView9)
			TextView in_date;

			@Gum(jsonField = "yzm", resId = R.id.textView11)
			TextView yan;

			@Override
			public void onClick(View v) {
			}

			@Override
			public void onInjected(View view, String jsonValue) {

				if (view == statu){
					// The layout is reset to gone first, so every code other than YFK, unknown
					// ones included, leaves it hidden; unknown codes also get no label from this
					// method.
					relativeLayout1.setVisibility(View.GONE);
					if ("YFK".equals(jsonValue)){
						statu.setText("已付款");
						// relativeLayout1 is made visible only for "YFK".
						relativeLayout1.setVisibility(View.VISIBLE);
					} else if ("WFK".equals(jsonValue)){
						statu.setText("未付款");
					} else if ("YQX".equals(jsonValue)){
						statu.setText("已取消");
					} else if ("YYZ".equals(jsonValue)){
						statu.setText("已验证");
					}

				}
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		// There is no login check here; the current account view's user id is sent as student_id.
		final Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/dingdan/dingdanlist").param("student_id", userView.userId());
	}
}
