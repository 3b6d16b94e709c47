/*
 * Lists the teachers of one course for the current student and lets each row be rated with stars
 * and a comment. configPagerGet reads the course id from the host's _ID extra and keeps it in
 * course_id, which the rows reuse when posting. Each row switches between a collapsed state, with
 * button1 shown, and an open form, with linearLayout and button3 shown. Submitting posts the score
 * and comment to /app/wsxx/pingfen and reloads the list on success.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.PagerGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.fragment.TelnonixListFragment;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.YouxeConst;
import com.telnonix.youxueyi.extra.PostResponse;

import org.nutz.lang.Strings;

public class GjsdfListFragment extends TelnonixListFragment implements YouxeConst{
	
		/**
		 * Shared by configPagerGet and the row handlers; each of them reloads it from Accounts
		 * before use.
		 */
		Accounts.UserView userView;
		/**
		 * Set from the host's _DATA extra on every row click, before any post reads it.
		 */
		String xuanke_id;
		/**
		 * Filled only in configPagerGet, so a row post relies on the list having been configured
		 * first.
		 */
		String course_id;
		@Override
		public void onViewCreated(View v, Bundle savedInstanceState) {

			super.onViewCreated(v, savedInstanceState);
			
		}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		
	}
		
		@Override
		public RecordView bornItemView() {
			
			return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_jsdf) {
				// One InputMethodManager per row, used to hide the keyboard whenever the form is
				// closed.
				InputMethodManager imm = (InputMethodManager) getTelnonixActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				@Gum(resId = R.id.ratingBar)
				RatingBar ratingBar;
				@Gum(resId = R.id.button1)
				Button button1;
				@Gum(resId = R.id.button2)
				Button button2;
				@Gum(resId = R.id.button3)
				Button button3;
				@Gum(resId = R.id.editText)
				EditText content;
				@Gum(resId = R.id.linearLayout)
				LinearLayout linearLayout;
				@Image(anim = R.anim.telnonix_rolate_45, defaultImage = R.drawable.defalut_portrait, display = RoundBitmap.class)
				@Gum(resId = R.id.imageView1, jsonField = "portrait")
				ImageView jslogo;
				
				@Gum(resId = R.id.textView1, jsonField = "name")
				TextView  jsName;
				
				@Override
				public void onClick(View v) {
					xuanke_id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._DATA);
					// button1 opens the form, button3 closes it and hides the keyboard, and
					// button2 submits; the three checks are separate ifs, but a view matches at
					// most one of them.
					if (v == button1) {
						linearLayout.setVisibility(View.VISIBLE);
						button1.setVisibility(View.GONE);
						button3.setVisibility(View.VISIBLE);
					}
					
					if (v == button3) {
						imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
						linearLayout.setVisibility(View.GONE);
						button1.setVisibility(View.VISIBLE);
						button3.setVisibility(View.GONE);
					}
					if (v == button2) {
						// A blank comment leaves the form open and only shows a prompt; nothing is
						// posted.
						if(Strings.isBlank(content.getText())){
							getTelnonixActivity().showShort("请输入教师评语");
						}else{
						linearLayout.setVisibility(View.GONE);
						button1.setVisibility(View.VISIBLE);
						button3.setVisibility(View.GONE);
						// 隐藏软键盘
						imm.hideSoftInputFromWindow(content.getWindowToken(),0);
						userView = Accounts.me(getActivity()).userView();
						AntsPost.post("/app/wsxx/pingfen").
						param("course_id", course_id).
						param("xuanke_id", xuanke_id).
						param("teacher_id", getData().getString("id")).
						param("student_id", userView.userId()).
						param("pingfen", ratingBar.getRating()).
						param("content", content.getText().toString()).setProgress(getTelnonixActivity()).setResponse(new PostResponse() {
							
							@Override
							public void onPostSuccess(AntsPost antsPost, String msg, Record data, Record body) {
								// On success the form is cleared and onRefresh reloads the whole
								// list, so the server's current rows replace this one.
								ratingBar.setRating(0);
								content.setText("");
								onRefresh(pullToRefreshListView);
							}
						}).request(); 
						ratingBar.setRating(0);
						content.setText("");
						}
					}
				}
			};
		}

		@Override
		public PagerGet configPagerGet() {
			// Stores course_id as a side effect for later posts; both ids are joined into the
			// query string as they are.
			course_id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
			userView = Accounts.me(getActivity()).userView();
			return PagerGet.get("/app/wsxx/jiaoshilist?course_id="+course_id+"&student_id="+userView.userId());
		}
}
