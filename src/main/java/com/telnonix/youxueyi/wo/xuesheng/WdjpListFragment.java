/*
 * Lists the user's prizes from /app/choujiang/list by user id and fills each row from the record's
 * JSON fields. onInjected runs after the base binding for each view. It hides the code line for
 * type P records and turns the zt status into a label while showing or hiding redeemView.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class WdjpListFragment extends TelnonixListFragment implements YouxeConst {
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_wdjp) {

			@Gum(resId = R.id.textView1, jsonField = "jp_name", format = "您获得了%s")
			TextView prizeView;

			@Gum(resId = R.id.textView4, jsonField = "in_date")
			TextView timetTextView;

			@Gum(resId = R.id.textView5, jsonField = "point", format = "验证码：%s")
			TextView codeView;

			@Gum(resId = R.id.textView6, jsonField = "zt")
			TextView statusView;

			// No JSON field is bound to this view; only its visibility is set, driven by the
			// status.
			@Gum(resId = R.id.textView7)
			TextView redeemView;

			@Override
			public void onClick(View v) {
			}

			@Override
			public void onInjected(View view, String jsonValue) {
				super.onInjected(view, jsonValue);
				// type comes from the whole row record, not from the injected value, so the code
				// view's visibility depends on a field other than point.
				final String type = data.getString("type");
				if (view == codeView) {
					// Type P prizes show no code; any other type, null included, shows it.
					if ("P".equals(type)) {
						codeView.setVisibility(View.GONE);
					} else {
						codeView.setVisibility(View.VISIBLE);
					}
				}
				if (view == statusView) {
					// "Y" and "W" get labels. "Y" also hides redeemView.
					redeemView.setVisibility(View.VISIBLE);
					if ("Y".equals(jsonValue)) {
						statusView.setText("已兑换");
						redeemView.setVisibility(View.GONE);
					}
					if ("W".equals(jsonValue)) {
						statusView.setText("未兑换");
					}
				}
			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		final Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/choujiang/list").param("user_id", userView.userId());
	}
}
