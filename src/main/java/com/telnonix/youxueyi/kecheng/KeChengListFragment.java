/*
 * Shows a course home screen: a paged list of recommended entries for the currently chosen area,
 * with a header holding an auto-scrolling image banner and a grid of category tiles, and a footer
 * button. onCreateView builds the pull-to-refresh list and attaches the header and footer.
 * onViewCreated binds the annotated tile fields, points every tile and the footer button at
 * onClick, and requests the banner images. configPagerGet supplies the paged request and keeps the
 * Locations object that invalidArea later reuses to re-query with a new area. Row taps open a
 * detail screen, and tile taps open a category screen with a code and a title.
 */
package com.telnonix.youxueyi.kecheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.gum.OnBindViewListener;
import com.telnonix.app.util.AppUtils;
import com.telnonix.widget.autopager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.ImageAdapter;
import com.telnonix.youxueyi.faxian.JgxqActivity;

public class KeChengListFragment extends TelnonixListFragment implements
		View.OnClickListener {
	@Gum(resId = R.id.relativeLayout11)
	RelativeLayout qzzj;
	@Gum(resId = R.id.relativeLayout12)
	RelativeLayout whkc;
	@Gum(resId = R.id.relativeLayout13)
	RelativeLayout lqyz;
	@Gum(resId = R.id.relativeLayout14)
	RelativeLayout qypx;
	@Gum(resId = R.id.relativeLayout21)
	RelativeLayout zcxz;
	@Gum(resId = R.id.relativeLayout22)
	RelativeLayout gxsf;
	@Gum(resId = R.id.relativeLayout23)
	RelativeLayout mssg;
	@Gum(resId = R.id.relativeLayout24)
	RelativeLayout syxt;
	@Gum(resId = R.id.relativeLayout31)
	RelativeLayout qsxl;
	@Gum(resId = R.id.relativeLayout32)
	RelativeLayout tyhw;
	@Gum(resId = R.id.relativeLayout33)
	RelativeLayout zypx;
	@Gum(resId = R.id.relativeLayout34)
	RelativeLayout gdfl;
	/**
	 * Set in onCreateView from the footer layout; onViewCreated relies on that having already run
	 * when it attaches the listener.
	 */
	Button moreButton;
	/**
	 * Both set in onCreateView from the header, then filled when the banner response arrives in
	 * onViewCreated.
	 */
	AutoScrollViewPager viewPager = null;
	CirclePageIndicator circlePageIndicator;
	/**
	 * Created in configPagerGet and read again by invalidArea; it stays null until configPagerGet
	 * has run.
	 */
	Locations locations;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the XML root's layout params are not resolved against
		// the container.
		View layout = inflater.inflate(layoutResId(), null);
		pullToRefreshListView = (PullToRefreshListView) layout
				.findViewById(R.id.list);
		// Disables the pull gesture; the list refreshes only when code asks, as invalidArea does
		// through refreshPage.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		ListView actualListView = pullToRefreshListView.getRefreshableView();
		View header = View.inflate(getTelnonixActivity(), R.layout.page_kecheng,
				null);
		View top = header.findViewById(R.id.relativeLayout1);
		// The banner box is half the screen width tall, a 2:1 ratio on any device; for example, a
		// 1080 px wide screen gives a 540 px banner.
		top.getLayoutParams().height = (int) (AppUtils
				.getScreenWidth(getActivity()) * 0.5);
		viewPager = (AutoScrollViewPager) top.findViewById(R.id.pager);
		viewPager.setAutoScrollDurationFactor(5);
		viewPager.setBorderAnimation(false);
		circlePageIndicator = (CirclePageIndicator) top
				.findViewById(R.id.indicator);
		// The header becomes the list's first row and the footer its last; both take list
		// positions, which is why onItemClick guards on id.
		actualListView.addHeaderView(header);
		View footer = View.inflate(getTelnonixActivity(),
				R.layout.cell_moreschool, null);
		moreButton = (Button) footer.findViewById(R.id.button1);
		actualListView.addFooterView(footer);
		actualListView.setFooterDividersEnabled(true);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds the @Gum fields against the created view before any of them is dereferenced below;
		// the listener given here does nothing per bound view.
		Gums.bindViews(this, view, new OnBindViewListener() {

			@Override
			public void onBinded(View bindView) {

			}
		});
		qzzj.setOnClickListener(this);
		whkc.setOnClickListener(this);
		lqyz.setOnClickListener(this);
		qypx.setOnClickListener(this);
		zcxz.setOnClickListener(this);
		gxsf.setOnClickListener(this);
		mssg.setOnClickListener(this);
		syxt.setOnClickListener(this);
		qsxl.setOnClickListener(this);
		tyhw.setOnClickListener(this);
		zypx.setOnClickListener(this);
		gdfl.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		// Banner request; if the network fails, cached data is still delivered to onGetSuccess.
		AntsGet.get("/app/gg").sendCacheDataOnFail(true)
				.setResponse(new GetResponse() {

					@Override
					public void onGetSuccess(AntsGet antsGet, String msg,
							Record data, Record body) {
						// The adapter takes the "rows" list from the response data and shares this
						// fragment's request queue for image loading.
						viewPager
								.setAdapter(new ImageAdapter(getActivity(),
										antsQueue(), data
												.getRecordList("rows")));
						// The indicator is attached only after the pager has an adapter, since
						// ViewPagerIndicator rejects a pager without one; auto-scroll starts last,
						// once there are pages to cycle.
						circlePageIndicator.setViewPager(viewPager);
						viewPager.startAutoScroll(3000);
					}
				}).submitOnAntsQueue(antsQueue());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Header and footer rows report a negative id through the list's header wrapper, so taps
		// on the banner area or the more button are skipped here.
		if (id < 0) return;
		// The row's record is looked up by id, and its "id" field becomes the _ID extra for the
		// detail screen.
		Record record = listAdapter.getItemData(id);
		String jgId = record.getString("id");
		Intent intent = new Intent(getTelnonixActivity(), JgxqActivity.class);
		intent.putExtra(TelnonixActivity._ID, jgId);
		startActivity(intent);
		return;
	}

	@Override
	public RecordView bornItemView() {
		// Each row inflates cell_xxph and fills each annotated field from the JSON field named in
		// jsonField.
		return new RecordView(getTelnonixActivity(), antsQueue(),
				R.layout.cell_xxph) {
			// The portrait is drawn through RoundBitmap, and jgmrtx is shown when there is no
			// image.
			@Gum(jsonField = "portrait", resId = R.id.imageView1)
			@Image(display = RoundBitmap.class, defaultImage = R.drawable.jgmrtx, anim = R.anim.telnonix_rolate_45)
			ImageView portrait;
			@Gum(jsonField = "name", resId = R.id.textView1)
			TextView name;
			@Gum(jsonField = "addr", resId = R.id.textView2)
			TextView addr;
			@Gum(jsonField = "djl", resId = R.id.textView4)
			TextView djl;

			@Gum(jsonField = "xingji", resId = R.id.ratingBar1)
			RatingBar star;

			// Left empty; opening the detail screen is done in onItemClick.
			@Override
			public void onClick(View view) {
			}

		};
	}

	@Override
	public PagerGet configPagerGet() {
		// Kept in the field so invalidArea can read the search area again later.
		locations = new Locations(getActivity());
		PagerGet pagerGet = PagerGet.get("/app/xuexiao/tuijian");
		pagerGet.param("city_id", locations.getSearchAreaId());
		return pagerGet;
	}

	/**
	 * Only valid after configPagerGet has run, since locations is set there; it rewrites city_id
	 * on the same request and forces a refresh.
	 */
	public void invalidArea() {
		pagerGet.param("city_id", locations.getSearchAreaId());
		refreshPage(true);
	}

	@Override
	public void onClick(View view) {
		// Views are compared by identity, so at most one branch fires per tap. Each category tile
		// opens KcflMainActivity with a cat_code, a display title and init_page set to
		// init_page_school; for example, a tap on whkc sends cat_code 120.
		if (view == qzzj) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "110");
			intent.putExtra("cat_name", "亲子早教");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == whkc) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "120");
			intent.putExtra("cat_name", "文化课程");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == lqyz) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "130");
			intent.putExtra("cat_name", "乐器演奏");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == qypx) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "140");
			intent.putExtra("cat_name", "棋艺培训");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == zcxz) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "150");
			intent.putExtra("cat_name", "主持/表演");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == gxsf) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "160");
			intent.putExtra("cat_name", "国学/书法");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == mssg) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "170");
			intent.putExtra("cat_name", "美术/手工");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == syxt) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "180");
			intent.putExtra("cat_name", "声乐/形体");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == qsxl) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "220");
			intent.putExtra("cat_name", "托管/写作");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == tyhw) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "200");
			intent.putExtra("cat_name", "体育户外");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		if (view == zypx) {
			Intent intent = new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("cat_code", "210");
			intent.putExtra("cat_name", "职业培训");
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
		// This tile opens a separate screen and passes no extras.
		if (view == gdfl) {
			Intent intent = new Intent(getTelnonixActivity(),GenDuoflActivity.class);
			startActivity(intent);
		}
		// The footer button sends only init_page, with no category code or title.
		if (view == moreButton) {
			Intent intent=new Intent(getTelnonixActivity(),KcflMainActivity.class);
			intent.putExtra("init_page", "init_page_school");
			startActivity(intent);
		}
	}

}
