/*
 * Shows a paged course search list with four dropdown filter panels for area, age group, sort
 * order and category. Each button toggles its panel through onClick, which first closes any other
 * open panel and tracks open state in the can1 to can4 flags. Picking an entry stores its code in
 * areaCode, feilei, sort or catCode, relabels the button and calls makesearch, which copies every
 * filter onto the shared pagerGet and refreshes. configPagerGet builds the first request from the
 * location and the launching intent's extras. adapterData receives each page, adds distances and,
 * for distance sort, reorders the rows locally.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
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

import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

public class KcflFragment extends TelnonixListFragment implements
		View.OnClickListener,YouxeConst {
	@Gum(resId = R.id.button1)
	Button button1;
	@Gum(resId = R.id.button2)
	Button button2;
	@Gum(resId = R.id.button3)
	Button button3;
	@Gum(resId = R.id.button4)
	Button button4;
	@Gum(resId = R.id.listView01)
	ListView listView01;
	@Gum(resId = R.id.listView02)
	ListView listView02;
	@Gum(resId = R.id.listView03)
	ListView listView03;
	@Gum(resId = R.id.listView04)
	ListView listView04;
	@Gum(resId = R.id.listView1)
	ListView listView1;
	@Gum(resId = R.id.listView2)
	ListView listView2;
	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout2;
	@Gum(resId = R.id.relativeLayout3)
	RelativeLayout relativeLayout3;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativeLayout4;
	@Gum(resId = R.id.framelayout)
	FrameLayout framelayout;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.textView2)
	TextView textView2;
	/**
	 * Open flags for panels 1 to 4: 1 while the panel is shown and 0 while it is hidden. onClick
	 * reads them to choose between opening and closing, and only the createPage and closePage
	 * methods change them.
	 */
	int can1 = 0;
	/**
	 * First-level adapter of whichever panel was opened last; each createPage call replaces it,
	 * and the panels' item listeners read this field rather than a local copy.
	 */
	RecordAdapter adapter;
	/**
	 * Second-level adapter shared by the area and category panels; it holds the child rows of the
	 * chosen parent.
	 */
	RecordAdapter adapter1;
	int can2 = 0;
	int can3 = 0;
	int can4 = 0;
	/**
	 * Selected age group id, sent as fenlei_id; empty means no filter, which matches the synthetic
	 * first row of panel 2.
	 */
	String feilei = "";
	String keywords = "";
	/**
	 * Selected sort key from panel 3; empty gives the default order, and "jl" turns on coordinates
	 * and local distance sorting.
	 */
	String sort = "";
	/**
	 * Area id sent as area_code: a district id, or the city id when the whole-city row is chosen
	 * or no district is known.
	 */
	String areaCode = "";
	String catCode = "";
	String yearCode = "";
	/**
	 * Name of the chosen first-level area or category; sub-lists relabel the row whose name equals
	 * it, and the first-level lists highlight it.
	 */
	String topArea = "";
	String topCat = "";
	String topYear = "";
	/**
	 * Created lazily in configPagerGet and read for the district, the city and the coordinates.
	 */
	Locations locations;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fields annotated with @Gum are bound here, so all listener setup below must come after
		// bindViews.
		View view=super.onCreateView(inflater, container, savedInstanceState);
		Gums.bindViews(this, view , new OnBindViewListener() {
			
			@Override
			public void onBinded(View bindView) {
			}
		});
		// Each overlay and each button routes to onClick, which tells them apart by reference.
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		relativeLayout3.setOnClickListener(this);
		relativeLayout4.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		// topCat holds the intent's category name, or its default, once configPagerGet has run.
		button4.setText(topCat + " \u25BC");
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no keywords the header shows the current address; with keywords it shows the search
		// text instead.
		if (Strings.isBlank(keywords)) {
			// A new local Locations supplies the address, while the district check below reads the
			// locations field set up in configPagerGet.
			Locations locations = new Locations(getTelnonixActivity());
			textView1.setText("当前位置：");
			textView2.setText(locations.getAddress());
			// When a district is known it becomes the preselected area and labels button1.
			if (!Strings.isBlank(this.locations.getQu_id())) {
				areaCode = this.locations.getQu_id();
				topArea = this.locations.getQu();
				button1.setText(topArea + " \u25BC");
			}
		} else {
			textView1.setText("当前搜索：");
			textView2.setText(keywords);
		}
	}
	@Override
	public void onClick(View v) {
		// Pressing a closed panel's button first closes any other open panel, so at most one panel
		// is shown; pressing it again closes it. For example, with panel 2 open, button1 calls
		// closePage2 and then createPage1.
		if (v == button1) {
			if (can1 == 0) {
				if (can2 == 1) {
					closePage2();
				}
				if (can3 == 1) {
					closePage3();
				}
				if (can4 == 1) {
					closePage4();
				}
				createPage1();
			} else {
				closePage1();
			}
		}
		if (v == button2) {
			if (can2 == 0) {
				if (can1 == 1) {
					closePage1();
				}
				if (can3 == 1) {
					closePage3();
				}
				if (can4 == 1) {
					closePage4();
				}
				createPage2();
			} else {
				closePage2();
			}
		}
		if (v == button3) {
			if (can3 == 0) {
				if (can2 == 1) {
					closePage2();
				}
				if (can1 == 1) {
					closePage1();
				}
				if (can4 == 1) {
					closePage4();
				}
				createPage3();
			} else {
				closePage3();
			}
		}
		if (v == button4) {
			if (can4 == 0) {
				if (can2 == 1) {
					closePage2();
				}
				if (can1 == 1) {
					closePage1();
				}
				if (can3 == 1) {
					closePage3();
				}
				createPage4();
			} else {
				closePage4();
			}
		}
		// A tap on a panel's container closes that panel without changing any filter.
		if (v == relativeLayout1) {
			closePage1();
		}
		if (v == relativeLayout2) {
			closePage2();
		}
		if (v == relativeLayout3) {
			closePage3();
		}
		if (v == relativeLayout4) {
			closePage4();
		}
	}

	/**
	 * Opens the area panel: a fresh adapter lists the city's districts after a synthetic
	 * whole-city row, and choosing a district loads its sub-areas into listView02.
	 */
	public void createPage1() {
		adapter = new RecordAdapter() {
			public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(),
						R.layout.cell_textview) {
					@Gum(jsonField = "name", resId = R.id.textView1)
					TextView textView;

					public void onInjected(View view, String data) {
						super.onInjected(view, data);
						// The chosen top-level area is drawn green and every other row in the
						// normal text color.
						if (data.equals(topArea)) {
							textView.setTextColor(getResources().getColor(
									R.color.yxe_green));
						} else {
							textView.setTextColor(getResources().getColor(
									R.color.itextcolor));
						}
					}

					@Override
					public void onClick(View view) {
					}
				};
			}
		};
		this.relativeLayout1.setVisibility(View.VISIBLE);
		can1 = 1;
		if (adapter1 != null) {
			// Rebinding an existing sub-list recolors its rows against the current codes.
			this.adapter1.notifyDataSetChangedInner();
		}
		// The response writes into this captured adapter, so a later createPage call that replaces
		// the field does not redirect these rows.
		final RecordAdapter areaAdapter = adapter;
		AntsGet.get("/app/areas").param("up_id", this.locations.getCity_id())
				.setResponse(new GetResponse() {
					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record data, Record body) {
						List<Record> areas = data.getRecordList("rows");
						// The prepended row carries the city id, so choosing it searches the whole
						// city; it comes first, which the item listener checks.
						Record all = new Record();
						all.getMap().put("id", locations.getCity_id());
						all.getMap().put("name", "全城");
						areas.add(0, all);
						areaAdapter.addDatas(areas);
						listView01.setAdapter(areaAdapter);
					}
				}).requestOnAntsQueue(antsQueue());
		listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Record data = adapter.getItemData(id);
				// Id 0 is the whole-city row: it applies at once, clears the sub-list and runs the
				// search.
				if (id == 0) {
					listView02.setAdapter(null);
					button1.setText(data.getString("name") + " \u25BC");
					areaCode = data.getString("id");
					topArea = data.getString("name");
					closePage1();
					makesearch();
				} else {
					// Remembering the district name lets the sub-list relabel the district's own
					// row as 全部.
					topArea = data.getString("name");
					listView02.setAdapter(null);
					adapter1 = new RecordAdapter() {
						public RecordView cellView() {
							return new RecordView(getTelnonixActivity(),
									Ants.antsQueue(), R.layout.cell_textview) {
								@Gum(jsonField = "name", resId = R.id.textView1)
								TextView textView;

								public void onInjected(View view, String data) {
									super.onInjected(view, data);
									// The district record prepended below has topArea's name, so
									// it reads 全部 and stands for the whole district.
									if (data.equals(topArea))
										textView.setText("全部");
									if (areaCode.equals(getData().getString(
											"id"))) {
										textView.setTextColor(getResources()
												.getColor(R.color.yxe_green));
									} else {
										textView.setTextColor(getResources()
												.getColor(R.color.itextcolor));
									}
								}

								@Override
								public void onClick(View view) {
								}
							};
						}
					};
					final String areaId = adapter.getItemData(id)
							.getString("id");

					// The chosen district record itself becomes row 0 of the sub-list, so
					// selecting it searches the whole district by its own id.
					final Record r = adapter.getItemData(id);
					AntsGet.get("/app/areas").param("up_id", areaId)
							.setResponse(new GetResponse() {
								@Override
								public void onGetSuccess(AntsGet antsGet,
										String msg, Record data, Record body) {
									List<Record> areas = data
											.getRecordList("rows");
									areas.add(0, r);
									adapter1.addDatas(areas);
									listView02.setAdapter(adapter1);
								}
							}).requestOnAntsQueue(antsQueue());
					// Only a sub-list pick updates areaCode; topArea was already set when the
					// district was chosen.
					listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long id) {
							Record data = adapter1.getItemData(id);
							button1.setText(data.getString("name") + " \u25BC");
							areaCode = data.getString("id");
							closePage1();
							makesearch();
						}
					});
				}
			}
		});
	}

	/**
	 * Opens the category panel, built like the area panel: top categories after a synthetic
	 * all-courses row with an empty code, and a sub-list of children for any other choice.
	 */
	public void createPage4() {
		adapter = new RecordAdapter() {
			public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(),
						R.layout.cell_textview) {
					@Gum(jsonField = "name", resId = R.id.textView1)
					TextView textView;

					public void onInjected(View view, String data) {
						super.onInjected(view, data);
						if (topCat.equals(data)) {
							textView.setTextColor(getResources().getColor(
									R.color.yxe_green));
						} else {
							textView.setTextColor(getResources().getColor(
									R.color.itextcolor));
						}
					}

					@Override
					public void onClick(View view) {
					}
				};
			}
		};
		relativeLayout4.setVisibility(View.VISIBLE);
		can4 = 1;
		// Empties the first-level list until the new categories arrive.
		listView03.setAdapter(null);
		
		final RecordAdapter catAdapter = adapter;
		AntsGet.get("/app/cats").setResponse(new GetResponse() {

			@Override
			public void onGetSuccess(AntsGet antsGet, String msg,
					Record data, Record body) {
				List<Record> cats = data.getRecordList("rows");
				Record all = new Record();
				all.getMap().put("code", "");
				all.getMap().put("name", "所有课程");
				cats.add(0, all);
				catAdapter.addDatas(cats);
				listView03.setAdapter(catAdapter);
			}
		}).requestOnAntsQueue(antsQueue());
		if (adapter1 != null) {
			adapter1.notifyDataSetChangedInner();
		}

		listView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Record data = adapter.getItemData(id);
				// Id 0 is the all-courses row, whose empty code removes the category filter and
				// resets topCat to its name.
				if (id == 0) {
					listView04.setAdapter(null);
					button4.setText(data.getString("name") + " \u25BC");
					catCode = data
							.getString("code");
					topCat = data.getString("name");
					closePage4();
					makesearch();
				} else {
					listView04.setAdapter(null);
					adapter1= new RecordAdapter() {
						public RecordView cellView() {
							return new RecordView(getTelnonixActivity(),
									Ants.antsQueue(), R.layout.cell_textview) {
								@Gum(jsonField = "name", resId = R.id.textView1)
								TextView textView;

								public void onInjected(View view, String data) {
									super.onInjected(view, data);
									if (data.equals(topCat))
										textView.setText("全部");
									// The highlight follows catCode, so the row whose code was
									// last searched is green.
									if (catCode.equals(getData().getString(
											"code"))) {
										textView.setTextColor(getResources()
												.getColor(R.color.yxe_green));
									} else {
										textView.setTextColor(getResources()
												.getColor(R.color.itextcolor));
									}
								}

								@Override
								public void onClick(View view) {
								}
							};
						}
					};
					final String code = adapter.getItemData(id).getString(
							"code");
					final Record r = data;
					// Setting topCat to the parent's name makes the parent row, prepended below,
					// read 全部 in the sub-list.
					topCat = data.getString("name");
					PagerGet.get("/app/cats")
							.param("up_id", code)
							.setResponse(new GetResponse() {
								@Override
								public void onGetSuccess(AntsGet antsGet,
										String msg, Record data, Record body) {
									List<Record> cats = data
											.getRecordList("rows");
									cats.add(0, r);
									adapter1.addDatas(cats);
									listView04.setAdapter(adapter1);
								}
							}).requestOnAntsQueue(antsQueue());
					// A sub-list pick sets catCode and the button label, while topCat keeps the
					// parent's name.
					listView04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long id) {
							Record data = adapter1.getItemData(id);
							button4.setText(data.getString("name") + " \u25BC");
							catCode = data.getString("code");
							closePage4();
							makesearch();
						}
					});
				}
			}
		});
	}

	/**
	 * Opens the age-group panel, a single-level list from /app/shiheduixiang after a synthetic row
	 * with an empty id.
	 */
	public void createPage2() {
		adapter = new RecordAdapter() {
			public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(),
						R.layout.cell_textview) {
					@Gum(jsonField = "name", resId = R.id.textView1)
					TextView textView;

					public void onInjected(View view, String data) {
						super.onInjected(view, data);
						// The synthetic 年龄 row is shown as 全部 and is highlighted while feilei is
						// empty, as it is at start.
						if ("年龄".equals(data))
							textView.setText("全部");
						if (getData().getString("id").equals(feilei)) {
							textView.setTextColor(getResources().getColor(
									R.color.yxe_green));
						} else {
							textView.setTextColor(getResources().getColor(
									R.color.itextcolor));
						}
					}

					@Override
					public void onClick(View view) {
					}
				};
			}
		};
		relativeLayout2.setVisibility(View.VISIBLE);
		can2 = 1;
		final RecordAdapter ageAdapter = adapter;
		AntsGet.get("/app/shiheduixiang").setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet antsGet, String msg,
					Record data, Record body) {
				List<Record> ages = data.getRecordList("rows");
				Record all = new Record();
				all.getMap().put("id", "");
				all.getMap().put("name", "年龄");
				ages.add(0, all);
				ageAdapter.addDatas(ages);
				listView1.setAdapter(ageAdapter);
			}
		}).requestOnAntsQueue(antsQueue());
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				// The button shows the stored name, so picking the first row labels it 年龄 while
				// clearing the filter.
				Record data = adapter.getItemData(id);
				button2.setText(data.getString("name") + " \u25BC");
				feilei = data.getString("id");
				closePage2();
				makesearch();
			}
		});
	}

	/**
	 * Opens the sort panel from a fixed local list; nothing is fetched.
	 */
	public void createPage3() {
		adapter = new RecordAdapter() {
			public RecordView cellView() {
				return new RecordView(getTelnonixActivity(), antsQueue(),
						R.layout.cell_textview) {
					@Gum(jsonField = "title", resId = R.id.textView1)
					TextView textView;

					public void onInjected(View view, String data) {
						super.onInjected(view, data);
						if (getData().getString("paixu").equals(sort)) {
							textView.setTextColor(getResources().getColor(
									R.color.yxe_green));
						} else {
							textView.setTextColor(getResources().getColor(
									R.color.itextcolor));
						}
					}

					@Override
					public void onClick(View view) {
					}
				};
			}
		};
		relativeLayout3.setVisibility(View.VISIBLE);
		can3 = 1;
		// The two arrays are parallel: entry i of paixuA is the sort key sent to the server and
		// entry i of paixuB is its label, so both must keep the same length and order. For
		// example, i = 1 pairs jl with 距离最近.
		String[] paixuA = { "", "jl", "a.in_date", "a.djl", "xingji",
				"school_huanjing", "teachers" };
		String[] paixuB = { "智能排序", "距离最近", "最新发布", "收藏最多", "评价最好", "环境最佳",
				"师资最棒" };
		for (int i = 0; i < paixuA.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("paixu", paixuA[i]);
			map.put("title", paixuB[i]);
			Record data1 = new Record(map);
			// Because each call builds a new adapter, reopening the panel does not duplicate these
			// seven rows.
			adapter.addDatas(data1);
		}
		listView2.setAdapter(adapter);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Record data = adapter.getItemData(id);
				button3.setText(data.getString("title") + " \u25BC");
				// An empty key restores the default order, and "jl" makes makesearch add
				// coordinates.
				sort = data.getString("paixu");
				closePage3();
				makesearch();
			}
		});
	}

	/**
	 * Hides the panel and clears its flag; onClick relies on each flag matching its panel's
	 * visibility, and the other closePage methods follow the same rule.
	 */
	public void closePage1() {
		this.relativeLayout1.setVisibility(View.GONE);
		can1 = 0;
	}

	public void closePage2() {
		this.relativeLayout2.setVisibility(View.GONE);
		can2 = 0;
	}

	public void closePage3() {
		this.relativeLayout3.setVisibility(View.GONE);
		can3 = 0;
	}

	public void closePage4() {
		this.relativeLayout4.setVisibility(View.GONE);
		can4 = 0;
	}

	/**
	 * Handles taps on the result list, whose rows come from listAdapter; the filter lists have
	 * their own listeners.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), KcxqActivity.class);
		// The detail screen receives the course id under TelnonixActivity._ID.
		intent.putExtra(TelnonixActivity._ID,
				listAdapter.getItemData(id).getString("id"));
		startActivity(intent);
	}
	
	/**
	 * Builds each result row, binding views by jsonField, so the jl value added in adapterData
	 * appears through the "%skm" format, for example 2.50km.
	 */
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_sykc) {
			@Gum(resId = R.id.imageView1, jsonField = "pic")
			@Image(defaultImage = R.drawable.mrtx_kecheng)
			ImageView picImageView;
			@Gum(resId = R.id.textView1, jsonField = "course_name")
			TextView nameTextView;
			@Gum(format = "%skm", resId = R.id.textView5, jsonField = "jl")
			TextView textView;
			@Gum(resId = R.id.ratingBar1, jsonField = "xingji")
			RatingBar ratingBar;
			@Gum(resId = R.id.textView2, jsonField = "category_name")
			TextView catTextView;
			@Gum(resId = R.id.textView3, jsonField = "fenlei_name")
			TextView feileiTextView;
			@Gum(resId = R.id.textView4, jsonField = "school_name")
			TextView jgTextView;

			@Override
			public void onClick(View view) {
			}
		};
	}

	/**
	 * Builds the initial search request. The area defaults to the district id, else the city id;
	 * keywords and cat_code come from the launching intent and default to empty, and cat_name
	 * defaults to 所有课程. feilei and sort still hold their empty defaults here.
	 */
	@Override
	public PagerGet configPagerGet() {
		// Creates locations on first use; the other methods read this field afterwards.
		if (locations == null) {
			locations = new Locations(getActivity());
		}
		if (!Strings.isBlank(locations.getQu_id())) {
			areaCode = this.locations.getQu_id();
		}else{
			areaCode = this.locations.getCity_id();
		}
		keywords = getActivity().getIntent().getStringExtra("keywords");
		if (keywords == null) {
			keywords = "";
		}
		catCode = getActivity().getIntent().getStringExtra("cat_code");
		if (catCode == null) {
			catCode = "";
		}
		topCat = getActivity().getIntent().getStringExtra("cat_name");
		if (topCat == null) {
			topCat = "所有课程";
		}
		PagerGet pagerGet = PagerGet.get("/app/kecheng/search");
		pagerGet.param("area_code", areaCode)
				.param("cat_code", catCode)
				.param("fenlei_id", feilei)
				.param("sort", sort)
				.param("keywords", keywords);
		pagerGet.expireCache();
		return pagerGet;
	}

	/**
	 * Reapplies every filter to the same pagerGet and refreshes the list, so each panel choice
	 * combines with all earlier ones.
	 */
	protected void makesearch() {
		pagerGet.param("area_code", areaCode)
				.param("cat_code", catCode)
				.param("fenlei_id", feilei)
				.param("sort", sort)
				.param("keywords", keywords);
		// Distance sort needs the device position: if jiSuan returns false, a toast says no
		// position was found and the search still runs without lon and lat.
		if (sort.equals("jl")) {
			if (locations.jiSuan()) {
				this.pagerGet.param("lon",
						this.locations.getLongitude());
				this.pagerGet.param("lat",
						this.locations.getLatitude());
			} else {
				getTelnonixActivity().showShort("未定位到当前坐标");
			}
		}
		this.refreshPage(true);
	}
	@Override
	protected int layoutResId() {
		return R.layout.activity_kcfl;
	}
	/**
	 * Receives each page of results: it records the total for paging, replaces the list on page 1
	 * and appends on later pages.
	 */
	public void adapterData(Record data) {
		List<Record> list = data.getRecordList("rows");
		int total = data.getInt("total");
		pagerGet.pager().setTotal(total);
		if (pagerGet.pager().getPn() == 1) {
			listAdapter.clearDatas();
		}
		// Distances are computed only when both coordinates of the current position are present
		// and the record has x_y_axis.
		boolean jisuan = true;
		if (Strings.isBlank(locations.getLatitude()) || Strings.isBlank(locations.getLongitude())) {
			jisuan = false;
		}
		// The value from jl() is divided by 1000 and formatted with two decimals, so 2500 becomes
		// 2.50, which the row shows as 2.50km.
		DecimalFormat df = new DecimalFormat("#####0.00");
		for (Record r : list) {
			if (!Strings.isBlank(r.getString("x_y_axis")) && jisuan) {
				r.getMap().put(
						"jl",
						df.format(locations.jl(r
								.getString("x_y_axis")) / 1000.0));
			}
		}
		listAdapter.addDatas(list);
		// The sort runs over every loaded row, not just this page, so appended pages merge into
		// one distance order.
		if ("jl".equals(sort)) {
			// 执行按坐标排序计算
			listAdapter.sort(new Comparator<Record>() {
				@Override
				public int compare(Record lhs, Record rhs) {
					double a = lhs.getDouble("jl");
					double b = rhs.getDouble("jl");
					// Rows whose jl reads as zero go after all others, and two zeros compare
					// equal. For example, a = 0 and b = 1.5 returns 1, which puts lhs after rhs.
					if (a == 0 || b == 0) {
						return a == b ? 0 : a == 0 ? 1 : -1;
					} else if (a == b) {
						return 0;
					} else if (a < b) {
						return -1;
					} else {
						return 1;
					}
				}
			});
		}
	}
}
