/*
 * ViewPager that moves itself forward on a timer. startAutoScroll posts the turn Runnable, which
 * advances one page and reposts itself every interval. A Scroller swapped in by reflection scales
 * scroll time by autoScrollDurationFactor, but only while autoScrolling is set.
 */
package com.telnonix.widget.autopager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** 每隔一段时间自动翻到下一页，最后一页之后回到第一页 */
public class AutoScrollViewPager extends ViewPager {

	private int interval;
	private boolean borderAnimation = true;
	private double autoScrollDurationFactor = 1;
	private boolean autoScrolling = false;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				// The flag is raised only around setCurrentItem, so user swipes keep their normal
				// duration.
				autoScrolling = true;
				if (next < adapter.getCount())
					setCurrentItem(next, true);
				else
					setCurrentItem(0, borderAnimation);
				autoScrolling = false;
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 自动翻页时按倍数放慢滚动
		try {
			// If the private field cannot be set, the exception is only printed and every scroll
			// keeps its normal speed. With factor 2, a 600 ms auto scroll takes 1200 ms.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(context) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					super.startScroll(startX, startY, dx, dy, autoScrolling ? (int) (duration * autoScrollDurationFactor) : duration);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startAutoScroll(int delayTimeInMills) {
		interval = delayTimeInMills;
		// Removing any pending turn first keeps exactly one timer running, so repeated calls do
		// not speed up paging.
		removeCallbacks(turn);
		postDelayed(turn, interval);
	}

	public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
		this.autoScrollDurationFactor = autoScrollDurationFactor;
	}

	public void setBorderAnimation(boolean borderAnimation) {
		this.borderAnimation = borderAnimation;
	}
}
