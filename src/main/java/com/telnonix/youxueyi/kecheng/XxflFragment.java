/*
 * Drives a paged result list from the "/app/xuexiao/search" endpoint, filtered by area, sort order
 * and course category through three drop-down panels. configPagerGet builds the first request from
 * the stored location and the launching intent's extras. Each panel (createPage1, createPage2,
 * createPage4) fills the shared adapter field with options. Picking an option updates areaCode,
 * sort or catCode and calls makesearch, which re-sets the parameters on the shared pagerGet and
 * refreshes. adapterData receives each page, adds a kilometre distance where coordinates allow,
 * and re-sorts the list when sort is "jl". The can1, can2 and can4 flags track which panel is
 * open, so opening one panel closes the others first.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordAdapter;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.gum.OnBindViewListener;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.faxian.JgxqActivity;

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

public class XxflFragment extends TelnonixListFragment implements OnClickListener, YouxeConst {
	@Gum(resId = R.id.textView1) TextView textView1;
	@Gum(resId = R.id.textView2) TextView textView2;
	@Gum(resId = R.id.relativeLayout1) RelativeLayout relativeLayout1;
	@Gum(resId = R.id.framelayout) FrameLayout framelayout;
	@Gum(resId = R.id.button1) Button button1;
	/**
	 * 1 while the area panel is open, 0 while it is closed; can2 and can4 follow the same rule for
	 * the sort and category panels.
	 */
	int can1 = 0;
	@Gum(resId = R.id.listView01) ListView listView01;
	@Gum(resId = R.id.listView02) ListView listView02;
	/**
	 * adapter is replaced each time any panel opens, so it always belongs to the most recently
	 * opened panel; adapter1 holds the second-level list of the area or category panel.
	 */
	RecordAdapter adapter, adapter1;
	@Gum(resId = R.id.relativeLayout2) RelativeLayout relativeLayout2;
	@Gum(resId = R.id.listView1) ListView listView1;
	@Gum(resId = R.id.button2) Button button2;
	int can2 = 0;
	@Gum(resId = R.id.relativeLayout4) RelativeLayout relativeLayout4;
	@Gum(resId = R.id.listView03) ListView listView03;
	@Gum(resId = R.id.listView04) ListView listView04;
	@Gum(resId = R.id.button4) Button button4;
	int can4 = 0;
	Locations locations;
	/**
	 * areaCode, sort, catCode and keywords are the values sent to the search; topArea and topCat
	 * hold the chosen display names, which the panel cells compare against to pick their highlight
	 * colour.
	 */
	String topArea = "", topCat = "", catCode = "", areaCode = "", keywords = "", sort = "";

	/**
	 * Page 1 clears the list before adding rows, so a new search replaces the old results while
	 * later pages append to them.
	 */
	@Override public void adapterData(Record json) {
		List<Record> jsons = json.getRecordList("rows");
		int total = json.getInt("total");
		pagerGet.pager().setTotal(total);
		if (pagerGet.pager().getPn() == 1) listAdapter.clearDatas();
		// A distance is only added when both of the user's coordinates are known and the row has
		// an "x_y_axis" value; other rows keep no "jl" field.
		boolean hasLocation = Strings.isNotBlank(locations.getLatitude()) && Strings.isNotBlank(locations.getLongitude());
		DecimalFormat df = new DecimalFormat("#####0.00");
		for (Record js : jsons) {
			if (Strings.isNotBlank(js.getString("x_y_axis")) && hasLocation) {
				// The result of jl is divided by 1000 and formatted to two decimals, e.g. 1234.5
				// becomes 1.2345 and then "1.23", which the cell shows as "1.23km".
				double d = locations.jl(js.getString("x_y_axis")) / 1000.0;
				js.getMap().put("jl", df.format(d));
			}
		}
		listAdapter.addDatas(jsons);
		// The sort runs over everything in the adapter, so rows from earlier pages are re-ordered
		// together with the new page.
		if ("jl".equals(sort)) {
			listAdapter.sort(new Comparator<Record>() {
				@Override public int compare(Record lhs, Record rhs) {
					double l = lhs.getDouble("jl"), r = rhs.getDouble("jl");
					// A record whose jl is 0 or missing goes after those with a distance.
					if (l == 0 || r == 0) return l == r ? 0 : l == 0 ? 1 : -1;
					if (l == r) return 0;
					if (l < r) return -1;
					return 1;
				}
			});
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Gums.bindViews(this, view, new OnBindViewListener() {
			@Override public void onBinded(View bindView) {}
		});
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button4.setOnClickListener(this);
		// Shows the current category name on the category button.
		button4.setText(topCat + " ▼");
		return view;
	}

	/**
	 * With no search keywords the header shows the current address; with keywords it shows the
	 * search text instead.
	 */
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (Strings.isBlank(keywords)) {
			Locations loc = new Locations(getTelnonixActivity());
			textView1.setText("当前位置：");
			textView2.setText(loc.getAddress());
			// Reads the locations field, which only configPagerGet assigns, so it must have run
			// before this point; a known district becomes the preselected area.
			if (Strings.isNotBlank(locations.getQu_id())) {
				areaCode = locations.getQu_id();
				topArea = locations.getQu();
				button1.setText(topArea + " ▼");
			}
		} else {
			textView1.setText("当前搜索：");
			textView2.setText(keywords);
		}
	}

	/**
	 * Each button toggles its own panel, closing any other open panel before opening. Each else
	 * belongs to the inner if, so a second tap on the same button closes its panel. A tap on a
	 * panel's backdrop layout also closes that panel.
	 */
	@Override public void onClick(View view) {
		if (view == button1) if (can1 == 0) {
			if (can2 == 1) closePage2();
			if (can4 == 1) closePage4();
			createPage1();
		} else closePage1();
		if (view == button2) if (can2 == 0) {
			if (can1 == 1) closePage1();
			if (can4 == 1) closePage4();
			createPage2();
		} else closePage2();
		if (view == button4) if (can4 == 0) {
			if (can2 == 1) closePage2();
			if (can1 == 1) closePage1();
			createPage4();
		} else closePage4();
		if (view == relativeLayout1) closePage1();
		if (view == relativeLayout2) closePage2();
		if (view == relativeLayout4) closePage4();
	}

	/**
	 * Builds the two-level area picker: the first list holds the city's districts, and tapping one
	 * loads that district's sub-areas into the second list.
	 */
	public void createPage1() {
		adapter = new RecordAdapter() {
			@Override public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_textview) {
					@Gum(resId = R.id.textView1, jsonField = "name") TextView textView;
					@Override public void onClick(View view) {}

					@Override public void onInjected(View view, String value) {
						super.onInjected(view, value);
						if (value.equals(topArea)) textView.setTextColor(getResources().getColor(R.color.yxe_green));
						else textView.setTextColor(getResources().getColor(R.color.itextcolor));
					}
				};
			}
		};
		relativeLayout1.setVisibility(View.VISIBLE);
		can1 = 1;
		// Refreshes the old second-level list, if one exists, so its highlight matches the current
		// areaCode.
		if (adapter1 != null) adapter1.notifyDataSetChangedInner();
		final RecordAdapter areaAdapter = adapter;
		// A "全城" row carrying the city id is put first, so choosing it searches the whole city.
		PagerGet.get("/app/areas").param("up_id", locations.getCity_id()).setResponse(new GetResponse() {
			@Override public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
				List<Record> jsons = data.getRecordList("rows");
				Record all = new Record();
				all.getMap().put("id", locations.getCity_id());
				all.getMap().put("name", "全城");
				jsons.add(0, all);
				areaAdapter.addDatas(jsons);
				listView01.setAdapter(areaAdapter);
			}
		}).requestOnAntsQueue(antsQueue());
		listView01.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				Record record = adapter.getItemData(id);
				// Row id 0 is the prepended city-wide entry; it applies at once, with no second
				// level to load.
				if (id == 0) {
					listView02.setAdapter(null);
					button1.setText(record.getString("name") + "  ▼");
					areaCode = record.getString("id");
					topArea = record.getString("name");
					closePage1();
					makesearch();
				} else {
					// topArea is set to the tapped district's name before the sub-areas load, so
					// that district's own row, prepended below, is relabelled "全部" by onInjected.
					topArea = record.getString("name");
					listView02.setAdapter(null);
					adapter1 = new RecordAdapter() {
						@Override public RecordView cellView() {
							return new RecordView(getTelnonixActivity(), Ants.antsQueue(), R.layout.cell_textview) {
								@Gum(resId = R.id.textView1, jsonField = "name") TextView textView;
								@Override public void onClick(View view) {}

								@Override public void onInjected(View view, String value) {
									super.onInjected(view, value);
									if (value.equals(topArea)) textView.setText("全部");
									// The highlight follows the applied areaCode rather than the
									// name, so the green row is the area last searched.
									if (areaCode.equals(getData().getString("id"))) textView.setTextColor(getResources().getColor(R.color.yxe_green));
									else textView.setTextColor(getResources().getColor(R.color.itextcolor));
								}
							};
						}
					};
					String areaId = adapter.getItemData(id).getString("id");
					final Record js = adapter.getItemData(id);
					AntsGet.get("/app/areas").param("up_id", areaId).setResponse(new GetResponse() {
						@Override public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
							List<Record> jsons = data.getRecordList("rows");
							jsons.add(0, js);
							adapter1.addDatas(jsons);
							listView02.setAdapter(adapter1);
						}
					}).requestOnAntsQueue(antsQueue());
					listView02.setOnItemClickListener(new OnItemClickListener() {
						@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
							Record record = adapter1.getItemData(id);
							button1.setText(record.getString("name") + "  ▼");
							areaCode = record.getString("id");
							closePage1();
							makesearch();
						}
					});
				}
			}
		});
	}

	/**
	 * Builds the sort panel from a fixed list instead of a request.
	 */
	public void createPage2() {
		adapter = new RecordAdapter() {
			@Override public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_textview) {
					@Gum(resId = R.id.textView1, jsonField = "title") TextView textView;
					@Override public void onClick(View view) {}

					@Override public void onInjected(View view, String value) {
						super.onInjected(view, value);
						// Highlights the row whose sort value matches the sort in use.
						if (getData().getString("paixu").equals(sort)) textView.setTextColor(getResources().getColor(R.color.yxe_green));
						else textView.setTextColor(getResources().getColor(R.color.itextcolor));
					}
				};
			}
		};
		relativeLayout2.setVisibility(View.VISIBLE);
		can2 = 1;
		// Each px value is sent as the "sort" parameter, paired by index with the label in px_;
		// the empty string is the default order and "jl" is distance.
		String[] px = { "", "jl", "in_date", "djl", "xingji", "school_huanjing", "teachers" };
		String[] px_ = { "智能排序", "距离最近", "最新发布", "收藏最多", "评价最好", "环境最佳", "师资最棒" };
		for (int i = 0; i < px.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("paixu", px[i]);
			map.put("title", px_[i]);
			Record js = new Record(map);
			adapter.addDatas(js);
		}
		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				Record record = adapter.getItemData(id);
				button2.setText(record.getString("title") + "  ▼");
				sort = record.getString("paixu");
				closePage2();
				makesearch();
			}
		});
	}

	/**
	 * Builds the category picker in the same two-level way as the area picker, using category
	 * codes instead of area ids.
	 */
	public void createPage4() {
		adapter = new RecordAdapter() {
			@Override public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_textview) {
					@Gum(resId = R.id.textView1, jsonField = "name") TextView textView;
					@Override public void onClick(View view) {}

					@Override public void onInjected(View view, String value) {
						super.onInjected(view, value);
						if (topCat.equals(value)) textView.setTextColor(getResources().getColor(R.color.yxe_green));
						else textView.setTextColor(getResources().getColor(R.color.itextcolor));
					}
				};
			}
		};
		relativeLayout4.setVisibility(View.VISIBLE);
		can4 = 1;
		listView03.setAdapter(null);
		final RecordAdapter catAdapter = adapter;
		// A "所有课程" row with an empty code is put first; choosing it sends an empty cat_code.
		AntsGet.get("/app/cats").setResponse(new GetResponse() {
			@Override public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
				List<Record> jsons = data.getRecordList("rows");
				Record all = new Record();
				all.getMap().put("code", "");
				all.getMap().put("name", "所有课程");
				jsons.add(0, all);
				catAdapter.addDatas(jsons);
				listView03.setAdapter(catAdapter);
			}
		}).requestOnAntsQueue(antsQueue());
		if (adapter1 != null) adapter1.notifyDataSetChangedInner();
		listView03.setOnItemClickListener(new OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
				final Record record = adapter.getItemData(id);
				if (id == 0) {
					listView04.setAdapter(null);
					button4.setText(record.getString("name") + " ▼");
					catCode = record.getString("code");
					topCat = record.getString("name");
					closePage4();
					makesearch();
				} else {
					listView04.setAdapter(null);
					adapter1 = new RecordAdapter() {
						@Override public RecordView cellView() {
							return new RecordView(getTelnonixActivity(), Ants.antsQueue(), R.layout.cell_textview) {
								@Gum(resId = R.id.textView1, jsonField = "name") TextView textView;
								@Override public void onClick(View view) {}

								@Override public void onInjected(View view, String value) {
									super.onInjected(view, value);
									if (value.equals(topCat)) textView.setText("全部");
									// Highlighting follows catCode, the category actually applied
									// to the search.
									if (catCode.equals(getData().getString("code"))) textView.setTextColor(getResources().getColor(R.color.yxe_green));
									else textView.setTextColor(getResources().getColor(R.color.itextcolor));
								}
							};
						}
					};
					String parentCode = adapter.getItemData(id).getString("code");
					// topCat is set before the sub-categories load so that the parent row,
					// prepended to them, is shown as "全部".
					topCat = record.getString("name");
					PagerGet.get("/app/cats").param("up_id", parentCode).setResponse(new GetResponse() {
						@Override public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
							List<Record> jsons = data.getRecordList("rows");
							jsons.add(0, record);
							adapter1.addDatas(jsons);
							listView04.setAdapter(adapter1);
						}
					}).requestOnAntsQueue(antsQueue());
					listView04.setOnItemClickListener(new OnItemClickListener() {
						@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
							Record record = adapter1.getItemData(id);
							button4.setText(record.getString("name") + " ▼");
							catCode = record.getString("code");
							closePage4();
							makesearch();
						}
					});
				}
			}
		});
	}

	/**
	 * Closing only hides the panel and resets its flag; the next open builds a new adapter and,
	 * for the area and category panels, fetches the options again.
	 */
	public void closePage1() {
		relativeLayout1.setVisibility(View.GONE);
		can1 = 0;
	}

	public void closePage2() {
		relativeLayout2.setVisibility(View.GONE);
		can2 = 0;
	}

	public void closePage4() {
		relativeLayout4.setVisibility(View.GONE);
		can4 = 0;
	}

	/**
	 * Opens the detail screen for the tapped result, passing its "id".
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getTelnonixActivity(), JgxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, listAdapter.getItemData(id).getString("id"));
		startActivity(intent);
	}

	/**
	 * Each result cell shows a round portrait, with a default image until one loads, and binds
	 * "jl" through "%skm", so rows without a distance leave that field empty.
	 */
	@Override public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_xxph) {
			@Image(display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45, defaultImage = R.drawable.jgmrtx) @Gum(resId = R.id.imageView1, jsonField = "portrait") ImageView portrait;
			@Gum(resId = R.id.textView1, jsonField = "name") TextView name;
			@Gum(resId = R.id.textView2, jsonField = "addr") TextView addr;
			@Gum(resId = R.id.textView4, jsonField = "djl") TextView djl;
			@Gum(resId = R.id.textView5, jsonField = "jl", format = "%skm") TextView textView;
			@Gum(resId = R.id.ratingBar1, jsonField = "xingji") RatingBar star;

			@Override public void onClick(View view) {}
		};
	}

	/**
	 * Sets the starting filters. The district id is used when known; otherwise the city id is used
	 * and the area label becomes "全城".
	 */
	@Override public PagerGet configPagerGet() {
		if (locations == null) locations = new Locations(getActivity());
		if (Strings.isNotBlank(locations.getQu_id())) areaCode = locations.getQu_id();
		else {
			areaCode = locations.getCity_id();
			topArea = "全城";
		}
		// A missing keywords or cat_code extra becomes "", and a missing cat_name extra becomes
		// "所有课程", so later equals calls on these fields do not meet null.
		keywords = getActivity().getIntent().getStringExtra("keywords");
		if (keywords == null) keywords = "";
		catCode = getActivity().getIntent().getStringExtra("cat_code");
		if (catCode == null) catCode = "";
		topCat = getActivity().getIntent().getStringExtra("cat_name");
		if (topCat == null) topCat = "所有课程";
		PagerGet pagerGet = PagerGet.get("/app/xuexiao/search");
		pagerGet.param("area_code", areaCode).param("sort", sort).param("cat_code", catCode).param("keywords", keywords);
		pagerGet.expireCache();
		return pagerGet;
	}

	@Override protected int layoutResId() {
		return R.layout.activity_xxfl;
	}

	/**
	 * All four parameters are re-applied to the shared pagerGet each time, so one filter change
	 * keeps the other filters.
	 */
	protected void makesearch() {
		pagerGet.param("area_code", areaCode).param("sort", sort).param("cat_code", catCode).param("keywords", keywords);
		// Distance sorting also sends the user's coordinates. If jiSuan returns false, a notice is
		// shown and no refresh happens, although the parameters, including sort "jl", are already
		// updated on pagerGet.
		if (sort.equals("jl")) {
			if (!locations.jiSuan()) {
				getTelnonixActivity().showShort("未定位到当前坐标");
				return;
			}
			pagerGet.param("lon", locations.getLongitude());
			pagerGet.param("lat", locations.getLatitude());
		}
		refreshPage(true);
	}
}
