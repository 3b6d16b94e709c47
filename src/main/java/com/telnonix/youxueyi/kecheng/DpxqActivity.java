/*
 * Hosts one list fragment in the shared container. The fragment reuses PingjiaListFragment for
 * everything but its request, which pages /app/kecheng/pingjiaDetial with the id taken from the
 * hosting activity's _ID extra.
 */
package com.telnonix.youxueyi.kecheng;

import android.os.Bundle;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

/**
 * 点评详情: the reviews of the course in the _ID extra, listed like a teacher's reviews.
 */
public class DpxqActivity extends TelnonixFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("点评详情");
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new DpxqListFragment()).commit();
	}

	public static class DpxqListFragment extends PingjiaListFragment {
		@Override
		public PagerGet configPagerGet() {
			// The id is read from the activity's intent whenever configPagerGet runs. A missing
			// extra is concatenated as the text "null".
			String id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
			return PagerGet.get("/app/kecheng/pingjiaDetial?id=" + id);
		}
	}
}
