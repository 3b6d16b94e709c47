/*
 * Covers the activity screens against the backend: the list and its keyword search, the detail
 * with its course and school links, sharing and buying as a student, and a teacher being refused.
 * Navigation is checked by reading the _ID extra of the next started screen, using helpers from
 * HomeTest.
 */
package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.HomeTest.blank;
import static com.telnonix.youxueyi.HomeTest.list;
import static com.telnonix.youxueyi.HomeTest.next;
import static com.telnonix.youxueyi.HomeTest.open;
import static com.telnonix.youxueyi.HomeTest.press;
import static com.telnonix.youxueyi.HomeTest.rows;
import static com.telnonix.youxueyi.HomeTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.faxian.JgxqActivity;
import com.telnonix.youxueyi.huodong.HdssActivity;
import com.telnonix.youxueyi.huodong.HuodongxiangqingActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;
import com.telnonix.youxueyi.kecheng.SearchActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdddActivity;

/** Activities (H1–H4): the list of the area, its search, the detail, buying. */
public class ActivitiesTest extends AppCase {

	/**
	 * Always opens the detail of activity 1, which the tests below inspect and buy.
	 */
	static HuodongxiangqingActivity detail() {
		return start(HuodongxiangqingActivity.class, TelnonixActivity._ID, "1");
	}

	@Test
	public void listOfTheCityIsSearchedAndOpensTheDetail() {
		HuodongActivity h = start(HuodongActivity.class);
		// The three titles must arrive in exactly this order.
		assertEquals(List.of("亲子英语嘉年华", "围棋大师讲座（免费领取）", "暑期钢琴公开课"), rows(list(h), "title"));
		h.findViewById(R.id.imageButton1).performClick();
		SearchActivity s = open(h, SearchActivity.class);
		((EditText) s.findViewById(R.id.editText1)).setText("钢琴");
		// The search button opens HdssActivity, whose results hold only the activity matching the
		// keyword.
		s.findViewById(R.id.button1).performClick();
		HdssActivity r = open(s, HdssActivity.class);
		assertEquals(List.of("暑期钢琴公开课"), rows(list(r), "title"));
		tap(list(r), "title", "暑期钢琴公开课");
		assertEquals("1", next(r, HuodongxiangqingActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void detailShowsItsFieldsAndCourses() {
		HuodongxiangqingActivity d = detail();
		assertTrue(until(() -> texts(d).contains("少儿钢琴启蒙")));
		// texts joins each visible text with a newline, so this asserts these texts appear
		// consecutively in window order.
		assertTrue(texts(d).contains("暑期钢琴公开课\n￥99\n￥200\n地址：\n合肥市包河区徽州大道1200号\n机构：\n蓝天艺术学校\n"));
		assertTrue(shadowOf((WebView) d.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data.contains("名额有限"));
		((ViewGroup) d.findViewById(R.id.linearLayout3)).getChildAt(2).performClick(); // under the title and a divider
		assertEquals("3", next(d, KcxqActivity.class).getStringExtra(TelnonixActivity._ID));
		d.findViewById(R.id.relativeLayout1).performClick();
		// The school row links to school 202.
		assertEquals("202", next(d, JgxqActivity.class).getStringExtra(TelnonixActivity._ID));
	}

	@Test
	public void studentBuysAndFindsTheOrder() {
		login(blank(), "S", "13800000002", "123456");
		assertEquals(List.of("少儿钢琴启蒙"), rows(list(start(WdddActivity.class)), "title")); // cached before the buy
		HuodongxiangqingActivity d = detail();
		assertTrue(until(() -> texts(d).contains("蓝天艺术学校")));
		// The right-hand action bar button shares the detail; a success toast follows.
		HuodongxiangqingActivity.actionBars.getRight().performClick(); // share, with the invite code
		assertTrue(until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast())));
		// The started screen is a chooser. Its EXTRA_INTENT holds the actual share intent, whose
		// text must carry the user's invite code.
		Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码YX0002"));
		d.findViewById(R.id.button1).performClick();
		press(d, "confirm", "确定");
		// The wait lasts until buying starts a screen. open then reads that screen as the order
		// list.
		assertTrue(until(() -> shadowOf(d).peekNextStartedActivity() != null));
		WdddActivity w = open(d, WdddActivity.class);
		// The order list was first loaded before buying, so finding the new title shows it is
		// fetched fresh.
		assertTrue(rows(list(w), "title").contains("暑期钢琴公开课"));
	}

	@Test
	public void teacherMayNotBuy() {
		login(blank(), "T", "wangli", "123456");
		HuodongxiangqingActivity d = detail();
		d.findViewById(R.id.button1).performClick();
		press(d, "confirm", "确定");
		// A teacher passes the confirm dialog but is then refused with a toast.
		assertEquals("只有学生才能购买活动", ShadowToast.getTextOfLatestToast());
	}
}
