/*
 * Shows the user's followed items in three tabs. The pager adapter creates a course, teacher or
 * school list fragment for each position and labels it from titles, whose length also sets the tab
 * count. onCreate keeps both off-screen pages alive.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.telnonix.app.TelnonixPagerActivity;

/**
 * 我的关注: the followed courses, teachers and schools as three tabs.
 */
public class WdgzActivity extends TelnonixPagerActivity {

	/**
	 * The order must match getItem: index 0 is courses, 1 is teachers and 2 is schools.
	 */
	String[] titles = { "课程", "教师", "机构" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("我的关注");
		// 三个列表都保持存活，列表的请求队列随视图销毁
		viewpager.setOffscreenPageLimit(2);
	}

	@Override
	protected PagerAdapter pagerAdapter() {
		return new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				if (position == 0)
					return new KcListFragment();
				if (position == 1)
					return new JiaoshiListFragment();
				// Any position other than 0 or 1 gets the school list; getCount keeps positions
				// within 0 to 2.
				return new JigouListFragment();
			}

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		};
	}
}
