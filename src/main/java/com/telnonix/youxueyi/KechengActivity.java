/*
 * Course tab. It hosts KeChengListFragment and shows the current city and district on a button.
 * The user picks a district from a dropdown grid or a city from CityListActivity; either choice
 * expires the cached activity list and tells the fragment the area changed. On creation it also
 * fetches the latest version and offers an update through UpdateUtil. For logged-in "S" users it
 * posts a once-a-day request that awards points and records the date in SharedPreferences. onClick
 * dispatches clicks by view reference, and isclose tracks whether the dropdown is shown.
 */
package com.telnonix.youxueyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.chengshi.CityListActivity;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.kecheng.KeChengListFragment;
import com.telnonix.youxueyi.kecheng.SearchActivity;
import com.telnonix.youxueyi.wo.UpdateUtil;

import java.util.List;

import org.nutz.lang.Strings;

public class KechengActivity extends TelnonixActivity {

	/**
	 * True while the district dropdown (relativeLayout) is hidden. Every path that shows or hides
	 * it updates this flag, so the city button toggles correctly.
	 */
	boolean isclose = true;

	@Gum(resId = R.id.gridView1)
	GridView gridView;

	@Gum(resId = R.id.imageButton1)
	ImageButton imageButton1;

	@Gum(resId = R.id.imageButton2)
	ImageButton imageButton2;

	@Gum(resId = R.id.relativeLayout)
	RelativeLayout relativeLayout;

	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout1;

	@Gum(resId = R.id.button1)
	Button button;

	@Gum(resId = R.id.textView2)
	TextView textView;

	RecordAdapter adapter;
	
	KeChengListFragment keChengListFragment;

	List<Record> citiys;

	/**
	 * Holds the selected city and district names and ids. The label, the district request and the
	 * district cells all read or write it.
	 */
	Locations locations;

	/**
	 * Builds the button text as "city-district"; for example, city "A" with district "B" gives
	 * "A-B". A blank district, which includes the "全城" choice stored as "", shows the city alone.
	 */
	private void makeCityLable() {
		String c = locations.getCity();
		String q = locations.getQu();
		if (!Strings.isBlank(q)) {
			button.setText(String.format("%s-%s", c, q));
		} else {
			button.setText(c);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one);
		keChengListFragment = new KeChengListFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.framelayout, keChengListFragment).commit();

		imageButton1.setOnClickListener(this);
		imageButton2.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);

		locations = new Locations(this);
		makeCityLable();

		AntsGet get = AntsGet.get("/app/lastversion");
		get.cacheTimeMillis(DateUtils.DAY_IN_MILLIS);
		get.setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet req, String msg, Record data,
					Record body) {
				// The version code must be numeric: parseInt throws on other text.
				// UpdateUtil.check decides from this code whether to prompt.
				int code = Integer.parseInt(body.getString("code"));
				if (UpdateUtil.check(code, KechengActivity.this)) {
					String desc = "更新内容:\n";
					// Falls back to a generic bug-fix note when the server sends no content.
					if (body.getString("content") != null) {
						desc += body.getString("content");
					} else {
						desc += "1.Bug修复，提升稳定性";
					}
					desc += "\n\n";
					desc += "发布时间:" + body.getString("in_date");
					UpdateUtil.confirm(KechengActivity.this,
							body.getString("url"), desc, code);
				}
			}
		}).request();

		checkFirst();
	}

	@Override
	protected void actionBarLayout() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == button) { // 显示下拉的地址列表
			// A second tap while the dropdown is open only hides it and returns, without fetching
			// districts again.
			if (!isclose) {
				relativeLayout.setVisibility(View.GONE);
				isclose = true;
				return;
			}
			relativeLayout.setVisibility(View.VISIBLE);
			isclose = false;

			textView.setText(locations.getCity());
			// Each time the dropdown opens it gets a new adapter and fetches the district list
			// again.
			adapter = new RecordAdapter() {

				@Override
				public RecordView cellView() {
					return new RecordView(KechengActivity.this, KechengActivity.this.antsQueue(),
							R.layout.cell_qu) {

						@Gum(resId = R.id.button1, jsonField = "name")
						Button button;

						@Override
						public void onClick(View v) {
							// The district id comes from the cell's record; the name is read back
							// from the button bound to the "name" field.
							Record rec = getData();
							locations.setQu_id(rec.getString("id"));
							String qu = button.getText().toString();
							// The whole-city entry is stored as an empty district, so
							// makeCityLable shows only the city.
							if ("全城".equals(qu)) {
								qu = "";
							}
							locations.setQu(qu);
							makeCityLable();
							
							// The cached activity list is expired after an area change, just as
							// after a city change in onActivityResult.
							PagerGet get = PagerGet.get("/app/shop/huodong/list");
							get.expireCache();

							relativeLayout.setVisibility(View.GONE);
							isclose = true;
							keChengListFragment.invalidArea();
						}
					};
				}
			};

			AntsGet req = (AntsGet) AntsGet.get("/app/areas").sendCacheDataOnFail(true)
					.param("up_id", locations.getCity_id());
			req.setResponse(new GetResponse() {
				@Override
				public void onGetSuccess(AntsGet req, String msg, Record data,
						Record body) {
					List<Record> quList = data.getRecordList("rows");
					// Adds a record with an empty id and the name "全城" at index 0, so the first
					// cell always stands for the whole city.
					Record qrc = new Record();
					qrc.getMap().put("id", "");
					qrc.getMap().put("name", "全城");
					quList.add(0, qrc);
					adapter.addDatas(quList);
					gridView.setAdapter(adapter);
				}
			});
			req.requestOnAntsQueue(antsQueue());
		}

		if (v == imageButton1) { // 跳转到搜索页面
			Intent intent = new Intent(KechengActivity.this,
					SearchActivity.class);
			intent.putExtra("type", false);
			startActivity(intent);
		}

		if (v == imageButton2) { // 跳转到地图页面
			Intent intent = new Intent(KechengActivity.this, MapActivity.class);
			startActivity(intent);
		}

		// 点击列表外区域关闭列表
		if (v == relativeLayout) {
			relativeLayout.setVisibility(View.GONE);
			isclose = true;
		}

		// 跳转到城市列表界面
		if (v == relativeLayout1) {
			relativeLayout.setVisibility(View.GONE);
			isclose = true;
			Intent it = new Intent(KechengActivity.this,
					CityListActivity.class);
			// 236 is the request code that onActivityResult checks for.
			startActivityForResult(it, 236);
		}
	}

	/**
	 * Gives the daily points grant at most once per calendar day per user. It does nothing when no
	 * user view exists or the account type is not "S". It compares today's yyyyMMdd string with
	 * the value stored under "_first" plus the user id, and posts to /app/first only when they
	 * differ.
	 */
	private void checkFirst() {
		final Accounts.UserView uw = Accounts.me(this).userView();
		if (uw == null || !"S".equals(Accounts.me(this).accountInfo().getUserType())) {
			return;
		}

		final SharedPreferences sp = getSharedPreferences("_burro_first",
				Context.MODE_PRIVATE);
		String d = sp.getString("_first" + uw.userId(), null);
		final String today = DateFormat.format("yyyyMMdd",
				System.currentTimeMillis()).toString();
		if (d != null && d.equals(today)) { // 今天已经送过
			return;
		}

		// 自动送积分
		AntsPost req = AntsPost.post("/app/first");
		req.param("id", uw.userId());

		req.setResponse(new PostResponse() {
			@Override
			public void onPostSuccess(AntsPost req, String msg, Record data,
					Record body) {
				// The student's cached points are expired because the server has just changed
				// them.
				CommonExpire.expireXyjf(uw.userId());
				int point = data.getInt("point"); // 本次获得的积分
				// The date is saved only when point is non-negative, so a negative result lets a
				// later launch on the same day try again.
				if (point >= 0) {
					SharedPreferences.Editor et = sp.edit();
					et.putString("_first" + uw.userId(), today);
					et.commit();

					// 提示获得的积分
					final Dialog dialog = new Dialog(KechengActivity.this,
							R.style.Widget_Telnonix_Dialog);
					dialog.setContentView(R.layout.youxe_point);
					TextView tv = (TextView) dialog
							.findViewById(R.id.textView1);
					// Appending "" turns the int into text; passing the int alone would call the
					// resource-id overload of setText.
					tv.setText(point + "");
					dialog.show();
				}
			}
		});
		req.request();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return carrying request code 236 refreshes the area. makeCityLable
		// then reads the city from locations again.
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == 236){
				makeCityLable();
				
				PagerGet get = PagerGet.get("/app/shop/huodong/list");
				get.expireCache();
				
				keChengListFragment.invalidArea();
			}
		}
		
	}
}
