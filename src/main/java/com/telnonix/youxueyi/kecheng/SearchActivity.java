/*
 * Search screen with a keyword box and a history of past keywords kept in SearchStore. Submitting
 * a nonempty keyword, whether by the button, the keyboard action or a tap on a history row, saves
 * it, reloads the history, and opens one of three result screens. The launch extras type and
 * jfsc_type choose which screen opens. When the target is one of the two list screens, its cached
 * list request is expired both on search and when this screen finishes.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.SearchStore;
import com.telnonix.youxueyi.faxian.JfscSearchActivity;
import com.telnonix.youxueyi.huodong.HdssActivity;

import java.util.List;

public class SearchActivity extends TelnonixActivity
{

	@Gum(resId = R.id.editText1)
	EditText editText;
	@Gum(resId = R.id.imageButton1)
	ImageButton imageButton;
	@Gum(resId = R.id.textView2)
	TextView textView;
	@Gum(resId = R.id.listView1)
	ListView listView;
	@Gum(resId = R.id.button1)
	TextView button1;
	List<Record> list;
	RecordAdapter adapter;
	/**
	 * Read once from the launch extras in onCreate, each defaulting to false.
	 */
	Boolean type;
	Boolean jfsc_type;
	@Override
	protected void actionBarLayout(){

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		type=getIntent().getExtras().getBoolean("type",false);
		jfsc_type=getIntent().getExtras().getBoolean("jfsc_type",false);
		button1.setOnClickListener(this);
		imageButton.setOnClickListener(this);
		textView.setOnClickListener(this);
		// Any editor action triggers a search; returning false leaves the keyboard's default
		// handling in place.
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				search();
				return false;
			}
		});
		adapter = new RecordAdapter()
		{
			@Override
			public RecordView cellView()
			{
				return new RecordView(SearchActivity.this, SearchActivity.this.antsQueue(),R.layout.cell_search_jilu)
				{

					@Override
					public void onClick(View view){

					}
					@Gum(jsonField = "search", resId = R.id.textView1)
					TextView textView;
				};
			}
		};
		// The history shown at start is whatever SearchStore holds when the screen opens.
		SearchStore store = new SearchStore(this);
		list = store.selectAll();
		adapter.addDatas(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// A history tap copies the keyword into the box and goes through the same save and
				// routing as a typed keyword.
				Record data = adapter.getItemData(id);
				editText.setText(data.getString("search"));
				search();
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		if (view == imageButton)
		{
			finish();
		}
		if (view == button1){
			search();
		}
		if (view == textView)
		{
			// Clears every stored keyword, then reloads the now empty list.
			SearchStore store = new SearchStore(this);
			store.removeAll();
			refreshListView();
		}
	}

	public void search(){
		String keyword = editText.getText().toString();
		// Only exactly empty text is rejected; a keyword of spaces is still saved and searched.
		if ("".equals(keyword))
		{
			showShort("请输入搜索关键词");
		}
		else
		{
			SearchStore store = new SearchStore(this);
			store.save(keyword);
			refreshListView();
			// type is checked first, so if both flags are true the activity search screen wins; if
			// both are false, KcflMainActivity receives the keyword as "keywords".
			if(type){
				PagerGet.get("/app/shop/huodong/list").expireCache();
				Intent intent =new Intent(this,HdssActivity.class);
				intent.putExtra(HdssActivity._DATA, keyword);
				startActivity(intent);
			}else if(jfsc_type){
				PagerGet.get("/app/shangcheng/list").expireCache();
				Intent intent =new Intent(this,JfscSearchActivity.class);
				intent.putExtra(JfscSearchActivity._DATA, keyword);
				startActivity(intent);
			}else{
				Intent intent =new Intent(this,KcflMainActivity.class);
				intent.putExtra("keywords", keyword);
				startActivity(intent);
			}
		}
	}
	@Override
	public void finish()
	{
		// Expires the same cached list requests that search does, for the mode this screen was
		// opened in.
		if(type){
			PagerGet.get("/app/shop/huodong/list").expireCache();
		}
		if(jfsc_type){
			PagerGet.get("/app/shangcheng/list").expireCache();
		}
		super.finish();
	}
	public void refreshListView(){
		SearchStore store = new SearchStore(this);
		list = store.selectAll();
		// Clearing before adding keeps rows from being duplicated; notifyDataSetChanged then
		// redraws the list.
		adapter.clearDatas();
		adapter.addDatas(list);
		adapter.notifyDataSetChanged();
	}
}
