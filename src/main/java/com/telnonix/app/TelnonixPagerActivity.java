/*
 * Abstract activity that appends a ViewPager layout below the action bar and fills the pager with
 * the adapter its subclass supplies. By default it then links a TabPageIndicator to the pager, so
 * the layout needs both a pager and an indicator id.
 */
package com.telnonix.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.telnonix.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * 拥有PagerView的Activity
 * 
 */
public abstract class TelnonixPagerActivity extends TelnonixActivity {

	protected ViewPager viewpager;
	protected PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(pagerLayout());
		// The layout from pagerLayout must hold a view with id pager, or this cast target is
		// missing.
		viewpager = (ViewPager) findViewById(R.id.pager);
		adapter = pagerAdapter();

		viewpager.setAdapter(adapter);

		// Runs after the adapter is set, because TabPageIndicator.setViewPager requires a pager
		// that already has an adapter.
		onViewPagerCreated();
	}

	/**
	 * {@link ViewPager}绑定好Layout后可以做一些其他设置
	 */
	protected void onViewPagerCreated() {
		// Subclasses using a layout without an indicator must override this method.
		TabPageIndicator indicator = (TabPageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(viewpager);
	}

	/**
	 * 构建成一个Pager 布局，默认是@layout/telnonix___pager
	 * 
	 * @return
	 */
	protected int pagerLayout() {
		return R.layout.telnonix___pager;
	}

	/**
	 * 提供{@link ViewPager}的适配器
	 * 
	 * @return
	 */
	protected abstract PagerAdapter pagerAdapter();

}
