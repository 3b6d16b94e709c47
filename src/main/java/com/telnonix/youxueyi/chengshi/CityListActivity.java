/*
 * Lets the user pick a city from a server list and saves the choice. onCreate requests /app/areas,
 * and the button requests /app/search with the typed city_name. Each successful response replaces
 * citiys with its rows and rebuilds the list through init. A tap compares the chosen row's id with
 * the stored city id, saves the city and finishes with RESULT_OK if the ids differ, and otherwise
 * finishes with RESULT_CANCELED.
 */
package com.telnonix.youxueyi.chengshi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.CityAdapter;
import com.telnonix.youxueyi.extra.GetResponse;

import java.util.List;

public class CityListActivity extends TelnonixActivity implements
		AdapterView.OnItemClickListener {

	List<Record> citiys;
	ListView listView;
	ListAdapter listAdapter;
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.editText1)
	EditText editText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		telnonixActionBar().setTitle("选择城市");
		listView = (ListView) findViewById(R.id.city_list);
		AntsGet.get("/app/areas").sendCacheDataOnFail(true)
				.setResponse(new GetResponse() {
					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record data, Record body) {
						citiys = data.getRecordList("rows");
						init();
					}
				}).submitOnAntsQueue(antsQueue());
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = editText.getText().toString();
				AntsGet.get("/app/search").sendCacheDataOnFail(true)
						.param("city_name", name).setResponse(new GetResponse() {
							@Override
							public void onGetSuccess(AntsGet antsGet,
									String msg, Record data, Record body) {
								citiys = data.getRecordList("rows");
								init();
							}
						}).requestOnAntsQueue(antsQueue());
			}

		});
	}

	/**
	 * Builds a new adapter over the current citiys, so a tapped position indexes the same list
	 * that onItemClick reads.
	 */
	private void init() {
		listAdapter = new CityAdapter(citiys, this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Locations locations = new Locations(this);
		Record record = citiys.get(position);
		String cid = record.getString("id");
		String ocid = locations.getCity_id();
		// For example, with stored id "5", tapping a row with id "5" gives RESULT_CANCELED and
		// saves nothing. Tapping id "8" saves that id and name and clears qu and qu_id, so nothing
		// from the previous selection remains.
		if (!cid.equals(ocid)) {// 地点改变
			locations.setCity_Id(cid);
			locations.setCity(record.getString("name"));
			locations.setQu("");
			locations.setQu_id("");
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

}
