/*
 * Lists the students of one course for the signed-in teacher, and each row carries a collapsible
 * grading form. configPagerGet builds the list URL from the host intent's _ID course id and the
 * teacher id. It also stores userView, which every submit later reads for teacher_id, so it must
 * run before any row is graded. Each row's onInjected resets the form and marks students who are
 * already rated. Its onClick opens or closes the form, validates the score and comment, and posts
 * the grade; a success message of 评价成功 reloads the list.
 */
package com.telnonix.youxueyi.wo.jiaoshi;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GxydfListFragment extends TelnonixListFragment implements YouxeConst {
	 
	
	//获取存入的teacher_id
	Accounts.UserView userView;
	

    /**
     * Shared by all rows and overwritten on each submit with "Y" or "N" from the two checkboxes; a
     * value is only meaningful during the submit that set it.
     */
    String flower;
    String tujian;
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	@Override
	public RecordView bornItemView() {
		return new RecordView(getTelnonixActivity(), antsQueue(), R.layout.cell_xydf) {
			@Gum(jsonField = "student_name", resId = R.id.textView1)
			TextView xyName;

			@Gum(jsonField = "portrait", resId = R.id.imageView1)
			@Image(display = RoundBitmap.class, anim = R.anim.telnonix_rolate_45, defaultImage = R.drawable.defalut_portrait)
			ImageView xylogo;

			@Gum(resId = R.id.button1)
			Button button1;
			
			@Gum(resId = R.id.button2)
			Button button2;
			
			@Gum(resId = R.id.button3)
			Button button3;
			
			@Gum(resId = R.id.button4)
			Button button4;
			
			@Gum(resId = R.id.editText1)
			EditText score;
			
			@Gum(resId = R.id.editText2)
			EditText content;
			
			@Gum(resId = R.id.checkBox1)
			CheckBox checkBox1;
			
			@Gum(resId = R.id.checkBox2)
			CheckBox checkBox2;
			
			
			@Gum(resId = R.id.linearLayout)
			LinearLayout linearLayout;

			@Override
			public void onInjected(View view, String print) {
				// Every row is reset to a collapsed form with button1 showing before jspj is
				// checked, so a row bound earlier to a rated student does not carry its state
				// over.
				linearLayout.setVisibility(LinearLayout.GONE);
				button3.setVisibility(Button.GONE);
				button1.setVisibility(Button.VISIBLE);
				button4.setVisibility(Button.GONE);
				// For example, jspj "Y" shows the name followed by an orange (已评价), hides button1
				// and shows button4 instead.
				if ("Y".equals(getData().getString("jspj"))) {
					Spanned html = Html.fromHtml(getData().getString("student_name") + "<font color='#fc6c00'>" + " (已评价)" + "</font>");
					xyName.setText(html);
					button1.setVisibility(Button.GONE);
					button4.setVisibility(Button.VISIBLE);

				}
				 super.onInjected(view, print);
			}

			@Override
			public void onClick(View arg0) {
				InputMethodManager imm = (InputMethodManager) getTelnonixActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				
				// These three checks are independent ifs rather than an else-if chain, but the
				// buttons are distinct views, so at most one matches. button1 opens the form and
				// swaps itself for button3.
				if (arg0 == button1) {
					linearLayout.setVisibility(LinearLayout.VISIBLE);
					button1.setVisibility(Button.GONE);
					button3.setVisibility(Button.VISIBLE);
				}
				// Closing the form also hides the keyboard from both edit fields, because either
				// one may hold focus.
				if (arg0 == button3) {
					linearLayout.setVisibility(LinearLayout.GONE);
					button1.setVisibility(Button.VISIBLE);
					button3.setVisibility(Button.GONE);
					imm.hideSoftInputFromWindow(score.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
				}
				if (arg0 == button2 ) {
					// Checks run in this order: blank score, range 0 to 100, then blank comment.
					// For example, "85" passes, "101" and "-5" parse but fail the range check, and
					// text that is not an integer makes Integer.valueOf throw
					// NumberFormatException.
					if (Strings.isBlank(score.getText())) {
						getTelnonixActivity().showShort("请输入学生成绩");

					} else {
						String fen=score.getText().toString();  
						Integer fenshu = Integer.valueOf(fen);  
					    if(fenshu<0||fenshu>100){
					    	  getTelnonixActivity().showShort("成绩为0~100之间的整数");

					    }else{
					    	if (Strings.isBlank(content.getText())) {
								getTelnonixActivity().showShort("请输入学生评语");

							} else {
								if(checkBox1.isChecked()){
									flower="Y";
								}else{
									flower="N";
								}
								if(checkBox2.isChecked()){
									tujian="Y";
								}else{
									tujian="N";
								}
								// The form is collapsed and the keyboard hidden before the request
								// is sent, not after it returns.
								linearLayout.setVisibility(LinearLayout.GONE);
								button1.setVisibility(Button.VISIBLE);
								button3.setVisibility(Button.GONE);
								imm.hideSoftInputFromWindow(score.getWindowToken(), 0);
								imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
								// xuanke_id comes from the row's "id" field, student_id and
								// course_id from the row data, and teacher_id from the userView
								// saved in configPagerGet.
								AntsPost.post("/app/wsjs/dafen")
										.param("course_id", getData().getString("course_id"))
										.param("xuanke_id", getData().getString("id"))
										.param("teacher_id", userView.userId())
										.param("chengji", score.getText().toString())
										.param("jspy", content.getText().toString())
										.param("flower", flower)
										.param("istuijian",tujian )
										.param("student_id",getData().getString("student_id")  )
										.setProgress(GxydfListFragment.this.getTelnonixActivity())
										.setResponse(new PostResponse() {
											@Override
											public void onPostSuccess(AntsPost request, String message, Record data, Record body) {
												checkBox1.setChecked(false);
												checkBox2.setChecked(false);
												score.setText("");
												content.setText("");
												// Only this exact message reloads the list, which
												// lets the row show its rated state; any other
												// success message just leaves the cleared form.
												if(("评价成功").equals(message)){
													refreshPage(true);
												}
												}
										})
										.request();

								// Clearing right after request() does not change what was sent,
								// because the score and comment were read into the parameters
								// above.
								checkBox1.setChecked(false);
								checkBox2.setChecked(false);
								score.setText("");
								content.setText("");
							}
					    }
					

					}

				}
			}

		};
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	@Override
	public PagerGet configPagerGet() {
		 // The _ID extra is put there by KclbListFragment for type "2"; if it is absent, string
		 // concatenation puts "null" into the URL.
		 String course_id = getTelnonixActivity().getIntent().getStringExtra(TelnonixActivity._ID);
		 userView = Accounts.me(getActivity()).userView();
         String url = "/app/wsjs/xueyuan?course_id="+course_id+"&teacher_id="+userView.userId();
		 return PagerGet.get(url);
		}
	

	
	
}
