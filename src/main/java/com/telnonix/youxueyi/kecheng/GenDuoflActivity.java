/*
 * Lists every top category. An adapter of one-text cells bound to "name" is set on the list,
 * /app/cats is requested, and its "rows" are appended when they arrive. Tapping a row looks up
 * that row's record and opens KcflMainActivity with its code and name, starting on the school
 * page.
 */
package com.telnonix.youxueyi.kecheng;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;

/**
 * 更多分类: every top category from /app/cats; a tap opens KcflMainActivity as the home tiles do.
 */
public class GenDuoflActivity extends TelnonixActivity implements AdapterView.OnItemClickListener {
	@Gum(resId = R.id.listView1)
	ListView listView;
	RecordAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdfl);
		telnonixActionBar().setTitle("更多分类");
		adapter = new RecordAdapter() {
			@Override
			public RecordView cellView() {
				// The cell's own onClick does nothing, so a tap is handled only by onItemClick.
				return new RecordView(GenDuoflActivity.this, antsQueue(), R.layout.cell_textview) {
					@Gum(jsonField = "name", resId = R.id.textView1)
					TextView textView;

					@Override
					public void onClick(View view) {
					}
				};
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		AntsGet.get("/app/cats").setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet req, String msg, Record data, Record body) {
				// addDatas appends, and the list is filled only by this one request per screen.
				adapter.addDatas(data.getRecordList("rows"));
				adapter.notifyDataSetChanged();
			}
		}).submitOnAntsQueue(antsQueue());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The record is looked up by the id argument the list passes, not by position.
		Record data = adapter.getItemData(id);
		// Extras are given as key/value pairs: the category's code and name, plus init_page_school
		// to open on the school page.
		startActivity(KcflMainActivity.class, "cat_code", data.getString("code"), "cat_name",
				data.getString("name"), "init_page", "init_page_school");
	}
}
