/*
 * Lists the flowers a student has received, from /app/wsxx/flower by user id, showing course,
 * school, date and a teacher line. The format builds the teacher line as HTML, and onInjected
 * renders it with every image tag replaced by the local flower drawable. Item clicks do nothing.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnonix.ants.request.PagerGet;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;

public class XhhListFragment extends TelnonixListFragment implements YouxeConst {
	ListView actualListView;
	String id;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_xiaohonghua) {

			@Gum(resId = R.id.imageView1, jsonField = "pic")
			@Image
			ImageView kcImageView;

			@Gum(jsonField = "course_name", resId = R.id.textView1)
			TextView course_name;

			@Gum(jsonField = "school_name", resId = R.id.textView3)
			TextView school_name;

			@Gum(jsonField = "in_date", resId = R.id.textView5)
			TextView in_date;

			// The format wraps the name in an orange font tag and appends an image tag, whose
			// source is ignored when the line is rendered.
			@Gum(resId = R.id.textView8, jsonField = "teacher_name", format = "恭喜你获得<font color='#fc6c00'>%s老师</font>颁发的<img src=\"http://www.jb51.net/207.jpg\"/>")
			TextView teacher_name;

			@Override
			public void onClick(View v) {
			}

			@Override
			public void onInjected(View view, String jsonValue) {
				super.onInjected(view, jsonValue);
				if (view == teacher_name) {

					// the flower icon replaces whatever image the html references
					teacher_name.setText(Html.fromHtml(jsonValue, new Html.ImageGetter() {

						public Drawable getDrawable(String source) {
							Drawable drawable = XhhListFragment.this.getResources().getDrawable(R.drawable.hua_true);
							// An image span draws its drawable within the drawable's bounds, so
							// without setBounds the icon would have zero size; the intrinsic size
							// keeps it at its resource size.
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
							return drawable;
						}
					}, null));
				}

			}
		};
	}

	@Override
	public PagerGet configPagerGet() {
		final Accounts.UserView userView = Accounts.me(getActivity()).userView();
		return (PagerGet) PagerGet.get("/app/wsxx/flower").param("id", userView.userId());
	}
}
