/*
 * Checks that RecordView binds a record's fields into its @Gum views. It builds a layout holding a
 * TextView and a Button under the two ids, binds a record carrying only name and price, and
 * asserts both the plain text and the formatted text.
 */
package com.telnonix.app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.R;
import com.telnonix.ants.request.Record;
import com.telnonix.app.annotation.Gum;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordViewTest {

	static class CellView extends RecordView {
		@Gum(resId = R.id.textView1, jsonField = "name")
		TextView name;
		/**
		 * Two comma-separated fields feed the two %s slots in order. Since the record has no unit,
		 * the expected "￥120/" shows that a missing field renders as empty.
		 */
		@Gum(resId = R.id.telnonix_actionbar_title, jsonField = "price,unit", format = "￥%s/%s")
		TextView price;

		CellView(View view) {
			super(null, view);
		}

		@Override
		public void onClick(View v) {
		}
	}

	@Test
	public void showsRecordFieldsWithFormat() {
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		for (int id : new int[] { R.id.textView1, R.id.telnonix_actionbar_title }) {
			// Button extends TextView, so the price view checks that a TextView field also binds a
			// subclass.
			TextView text = id == R.id.textView1 ? new TextView(root.getContext()) : new Button(root.getContext()); // a subclass binds too
			text.setId(id);
			root.addView(text);
		}
		CellView cell = new CellView(root);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "钢琴课");
		// price is an Integer, not a String, so the formatted slot has to render a non-text value.
		map.put("price", 120);
		cell.setData(new Record(map));
		assertEquals("钢琴课", cell.name.getText().toString());
		assertEquals("￥120/", cell.price.getText().toString());
	}
}
