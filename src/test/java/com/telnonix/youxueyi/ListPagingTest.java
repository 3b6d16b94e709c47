package com.telnonix.youxueyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

import android.widget.AbsListView;

import backend.Backend;

import com.telnonix.youxueyi.faxian.TjwzActivity;

/** The paged lists every list screen rests on: pages of 20, the next one loaded when the end shows. */
public class ListPagingTest extends AppCase {

	@Test
	public void listLoadsTheNextPageWhenItsEndShows() {
		int seeded = Backend.start(PORT).db.table("articles").size();
		for (int i = 0; i < 25; i++) {
			Map<String, Object> w = new LinkedHashMap<>();
			w.put("title", "文章" + i);
			w.put("in_date", "2016-01-01 00:00:00");
			Backend.start(PORT).db.insert("articles", w);
		}
		TjwzActivity a = start(TjwzActivity.class);
		AbsListView list = FaxianTest.list(a);
		assertTrue(until(() -> list.getAdapter().getCount() >= 20));
		assertEquals(20, list.getAdapter().getCount());
		list.setSelection(19);
		assertTrue(until(() -> list.getAdapter().getCount() == seeded + 25));
	}
}
