/*
 * Shows the detail page for one entry whose id comes from the launching Intent's _ID extra.
 * onCreate fetches the detail with AntsGet, binds the top-level fields onto the @Gum views through
 * Gums.dumpData, loads the "jianjie" HTML into the web view, and turns the "kecheng" and
 * "teachers" lists into rows. It also posts a click count for the same id. The response fills
 * name, addr, zuobiao and phone, which the click handlers read later. The address row opens
 * JgdzMapActivity, button1 posts a follow request and button2 confirms a phone call. Both buttons
 * require a login and the user type "S".
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.display.RoundBitmap;
import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.adapter.RecordView;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.annotation.Image;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.app.util.AppUtils;
import com.telnonix.service.Accounts;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.MyScrollView;
import com.telnonix.youxueyi.extra.MyWebView;
import com.telnonix.youxueyi.extra.NestScrollViewActivity;
import com.telnonix.youxueyi.extra.PostResponse;
import com.telnonix.youxueyi.kecheng.JsxqActivity;
import com.telnonix.youxueyi.kecheng.KcxqActivity;

import java.util.List;

import org.nutz.lang.Strings;

public class JgxqActivity extends NestScrollViewActivity{

		@Gum(resId=R.id.textView1,jsonField="name")
		TextView nameTextView;
		@Gum(resId=R.id.imageView1,jsonField="portrait")
		@Image(display=RoundBitmap.class,defaultImage=R.drawable.jgmrtx)
		ImageView portraitImageView;
		@Gum(resId=R.id.textView2,jsonField="addr")
		TextView addrTextView;
		@Gum(resId=R.id.textView4,jsonField="teach_quality")
		TextView jxzlTextView;
		@Gum(resId=R.id.textView6,jsonField="teachers")
		TextView szlltTextView;
		@Gum(resId=R.id.textView8,jsonField="school_huanjing")
		TextView xqhjtTextView;
		@Gum(resId=R.id.textView10,jsonField="traffic_condition")
		TextView jttjTextView;
		@Gum(resId=R.id.scrollView1)
		MyScrollView msv;
		@Gum(resId=R.id.webView1)
		MyWebView mwv;
		@Gum(resId=R.id.linearLayout3)
		LinearLayout keychengLayout;
		@Gum(resId=R.id.linearLayout6)
		LinearLayout teachersLayout;
		@Gum(resId=R.id.relativeLayout2)
		RelativeLayout relativeLayout;
		/**
		 * These four start as empty strings and are overwritten only by the detail response. A tap
		 * on the address row before that response arrives finds zuobiao blank and shows the toast
		 * instead of opening the map.
		 */
		String name=""; 
		String addr="";
		String zuobiao="";
		String phone="";
		/**
		 * The id is sent as "id" in both requests and as "care_id" in the follow request.
		 * getStringExtra gives null when the extra is absent.
		 */
		String id;
		
		/**
		 * Assigned only when a student taps button1, just before the follow request is built.
		 */
		Accounts.UserView userView;
		
		@Gum(resId=R.id.button1)
		Button button1;
		
		@Gum(resId=R.id.button2)
		Button button2;
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_jigouxiangqing);
		
		this.telnonixActionBar().setTitle("机构详情");
		
		
		id=getIntent().getStringExtra(_ID);
		makeNest(msv, mwv);
		// With sendCacheDataOnFail(true) the request asks for cached data to be delivered when the
		// network call fails. The request runs on the activity's own queue, and its progress is
		// shown in the action bar.
		AntsGet.get("/app/xuexiao/detail")
		.sendCacheDataOnFail(true)
		.param("id",id)
		.setProgress(this.telnonixActionBar())
		.setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet antsGet, String message,Record data, Record body) {
				
				// body holds the entry's own fields and data holds the "kecheng" and "teachers"
				// lists. The four fields below are copied so the click handlers can use them
				// later.
				Gums.dumpData(JgxqActivity.this, body.getMap(),JgxqActivity.this);
				
				name=body.getString("name");
				addr=body.getString("addr");
				zuobiao=body.getString("x_y_axis");
				phone=body.getString("phone");
				
					// The base URL lets relative links and resources inside the "jianjie" HTML
					// resolve against that host. The history URL is null.
					mwv.loadDataWithBaseURL("http://203.0.113.17:8080", body.getString("jianjie"), "text/html", "utf-8", null);
					
					// The course rows are built before the teacher rows. Each builder appends to
					// its own layout in list order.
					List<Record>listKeCheng= data.getRecordList("kecheng");
					biuldKecheng(listKeCheng);
					List<Record>listTeacher=data.getRecordList("teachers");
					biuldTeachers(listTeacher);
			}
		})
		.submitOnAntsQueue(antsQueue());
		
		//记录点击量
		AntsPost.post("/app/xuexiao/djl")
		.param("id", id)
		.requestOnAntsQueue(antsQueue());
		
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Strings.isBlank is true for null, empty and whitespace-only text, so any of
				// these shows the toast instead of opening the map.
				if(Strings.isBlank(zuobiao)){
					showShort("未录入位置信息");
				}else{
				// The coordinate string goes under the map activity's _ID key, the address under
				// _TITLE and the name under _NAME.
				Intent it=new Intent(JgxqActivity.this,JgdzMapActivity.class);
				it.putExtra(JgdzMapActivity._TITLE, addr);
				it.putExtra(JgdzMapActivity._NAME, name);
				it.putExtra(JgdzMapActivity._ID, zuobiao);
				startActivity(it);
				}
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception from requireLogin is treated as "not logged in". smartLogin starts
				// the login and the click ends, so the follow does not resume on its own after
				// login.
				Accounts accounts=Accounts.me(JgxqActivity.this);
				try{
					accounts.requireLogin();
				}
				catch(Exception e){
					accounts.smartLogin();
					return;
				}
				
			    // Only the user type "S" may follow; every other type gets the toast.
			    if("S".equals(accounts.accountInfo().getUserType())){
				
				userView = accounts.userView();
				// The follow request uses care_type "J" with the current user's id. It is sent
				// with request() rather than through the activity's queue, and its progress is
				// shown on the activity.
				AntsPost.post("/app/mycare/addMycare")
						.param("user_id",  userView.userId())
						.param("care_id",  id)
						.param("care_type", "J")
						.setProgress(JgxqActivity.this)
						.setResponse(new PostResponse()
						{
						@Override
						public void onPostSuccess(AntsPost antsPost,
								String message, Record data, Record body) {
						
									// The cached follow data is expired only when the server
									// message equals this exact success text; any other message
									// leaves it untouched.
									if("关注成功".equals(message)){
										CommonExpire.expireJggz();
									}
						}
						})
						.request();
				}else{
					showShort("只有学生才能关注");
				}
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Accounts accounts=Accounts.me(JgxqActivity.this);
				try{
					accounts.requireLogin();
				}
				catch(Exception e){
					accounts.smartLogin();
					return;
				}
				   // This uses the same login-then-type gate as button1. The phone number shown in
				   // the prompt is whatever the detail response stored.
				   if("S".equals(accounts.accountInfo().getUserType())){

					confirm("提示","确认拨打电话咨询："+phone,  new TelnonixConfirm.OnConfirm(){

						@Override
						public void confirmed() {
							// ACTION_CALL places the call directly rather than opening the dialer,
							// so the app needs the CALL_PHONE permission.
							Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
							startActivity(intent);
						}
						
					});
				   }
				   else{
						showShort("只有学生才能咨询");
				   }
			}
		});
	}

	/**
	 * Each teacher row is inflated against teachersLayout with attachToRoot false, so its layout
	 * params fit that parent, and is then added explicitly. A TeahcerRecordView then binds the
	 * record and handles taps.
	 */
	private void biuldTeachers(List<Record> listTeacher) {
		for(Record teacher:listTeacher){
			View view=getLayoutInflater().inflate(R.layout.cell_jgjs, teachersLayout, false);
			teachersLayout.addView(view);
			RecordView rv=new TeahcerRecordView(antsQueue(), view);
			rv.setData(teacher);
		}
		
	}
	/**
	 * Before every course row a divider 1dp high is added, with 10dp side margins, so a divider
	 * also sits above the first row. With 3 courses, keychengLayout gains 6 children: divider,
	 * row, divider, row, divider, row.
	 */
	private void biuldKecheng( List<Record> listKeCheng) {
		int pad=AppUtils.dip2px(this, 10);
		for(Record kecheng:listKeCheng){
			View view=getLayoutInflater().inflate(R.layout.cell_jgkc, keychengLayout, false);
			
			View line=new View(view.getContext());
			line.setBackgroundResource(R.color.yxe_lianghui);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dip2px(this, 1));
			layoutParams.leftMargin=pad;
			layoutParams.rightMargin=pad;
			
			keychengLayout.addView(line,layoutParams);
			
			keychengLayout.addView(view);
			RecordView rv=new KechengRecordView(antsQueue(), view);
			rv.setData(kecheng);
		}
		
	}
	
	/**
	 * The sub line joins two fields with the format "%s | %s". For example, category "A" and
	 * fenlei "B" show as "A | B". A tap opens KcxqActivity with the course record's "id".
	 */
	private class KechengRecordView extends  RecordView{
		@Gum(resId=R.id.textView1,jsonField="course_name")
		TextView nameTextView;
		@Gum(resId=R.id.textView2,jsonField="category_name,fenlei_name",format="%s | %s")
		TextView subTextView;
		@Gum(resId=R.id.ratingBar1,jsonField="xingji")
		RatingBar star;
		@Gum(resId=R.id.imageView1,jsonField="pic")
		@Image(defaultImage=R.drawable.mrtx_kecheng)
		ImageView picImageView;
		
		public KechengRecordView(AntsQueue antsQueue, View convertView) {
			super(antsQueue, convertView);
			
			// The row gets a pressable background and registers this view as its own click
			// listener, so onClick below receives taps on the whole row.
			convertView.setBackgroundResource(R.drawable.clickable_background_sel);
			convertView.setOnClickListener(this);
			
		}
		public void onClick(View v) {
			
			
			
			Intent it=new Intent();
			it.setClass(JgxqActivity.this, KcxqActivity.class);
			it.putExtra(JgxqActivity._ID, this.getData().getString("id"));
			startActivity(it);
			
		}
		
	}
	
	/**
	 * The row binds the teacher's name and round portrait, falling back to the default teacher
	 * image. A tap opens JsxqActivity with the record's "id".
	 */
	private class TeahcerRecordView extends  RecordView{
		
		@Gum(resId=R.id.textView1,jsonField="name")
		TextView nameTextView;
		
		
		@Gum(resId=R.id.imageView1,jsonField="portrait")
		@Image(display=RoundBitmap.class,defaultImage=R.drawable.mrtx_laoshi)
		ImageView picImageView;
		
		public TeahcerRecordView(AntsQueue antsQueue, View convertView) {
			super(antsQueue, convertView);
			
			convertView.setBackgroundResource(R.drawable.clickable_background_sel);
			convertView.setOnClickListener(this);
			
		}
		public void onClick(View v) {
			
			
			
			Intent it=new Intent();
			it.setClass(JgxqActivity.this, JsxqActivity.class);
			it.putExtra(JgxqActivity._ID, this.getData().getString("id"));
			startActivity(it);
			
		}
		
	}


}
