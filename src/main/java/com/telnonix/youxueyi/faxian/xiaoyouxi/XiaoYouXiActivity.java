/*
 * Runs a prize-wheel draw screen. onCreate loads the prize list, draws the wheel with a pointer
 * image over it, then checks login and fetches the remaining draw count. A tap on button1 posts a
 * draw. The server returns the winning prize id, and the pointer spins to that prize's 45-degree
 * sector. When the spin ends, the server's message is shown and the count is fetched again. The
 * prize list and pointer are set only in the first request's callback, and start relies on both.
 */
package com.telnonix.youxueyi.faxian.xiaoyouxi;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.service.Accounts;
import com.telnonix.service.UnLoginException;
import com.telnonix.youxueyi.CommonExpire;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.extra.GetResponse;
import com.telnonix.youxueyi.extra.PostResponse;

import java.util.List;

public class XiaoYouXiActivity extends TelnonixActivity {

	private static final long ONE_WHEEL_TIME = 5000;// 转盘旋转动画时长
	private static final long ONE_WHEEL_NUM = 30;// 指针旋转圈数

	// 起始度数
	private int startDegree = 15;
	/**
	 * The pointer view is created in the prize-list callback; it is null before that response.
	 */
	private ImageView pointIv;

	@Gum(resId = R.id.button1)
	Button button1;

	@Gum(resId = R.id.button2)
	Button button2;

	@Gum(resId = R.id.relativeLayout1)
	RelativeLayout relativeLayout;
	
	@Gum(resId = R.id.textView1)
	TextView textView;

	/**
	 * Set only after the login check passes; the draw and count requests read its user id.
	 */
	Accounts.UserView userView;
	
	List<Record>  list;
	/**
	 * Remaining draws, 0 until the count response arrives, so an early tap only shows the "used
	 * up" toast.
	 */
	int  ciShu = 0;
	/**
	 * The draw response text is stored here and shown only when the spin animation ends.
	 */
	String  message;
	String  show;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xiaoyouxi);
		telnonixActionBar().setTitle("幸运抽奖");
		
		
		// The prize request is queued before the login check, so the wheel is built even for a
		// user who is not logged in.
		AntsGet.get("/app/choujiang/jp")
		.setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet antsGet, String msg, Record data, Record body) {
				
				 list = data.getRecordList("rows");
				
					pointIv=new ImageView(XiaoYouXiActivity.this);
					pointIv.setImageResource(R.drawable.point);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT);
					// The wheel is added before the pointer, so the pointer draws on top; both
					// fill the layout.
					LuckyPanView luckyPanView = new LuckyPanView(XiaoYouXiActivity.this, list,true);
					relativeLayout.addView(luckyPanView, lp);
					relativeLayout.addView(pointIv, lp);

					// 设置指针的起始方向
					RotateAnimation ra = new RotateAnimation(0, startDegree,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					// A 1 ms rotation with fill-after parks the pointer at startDegree (15°) at
					// once.
					ra.setDuration(1);// 旋转完成执行的时间
					ra.setFillAfter(true);
					ra.setInterpolator(XiaoYouXiActivity.this,
							android.R.anim.accelerate_decelerate_interpolator);
					pointIv.startAnimation(ra);// 执行动画
					
			}
		})
		.submitOnAntsQueue(antsQueue());
		// Without login, the count request and button1 listener are skipped, so button1 does
		// nothing on this screen.
		Accounts accounts = Accounts.me(this);
		try {
			accounts.requireLogin();
		} catch (UnLoginException e) {
			accounts.smartLogin();
			return;
		}
		userView = accounts.userView();
		
		getCiShu();
		
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(ciShu > 0){
					start();
				}else{
					showShort("您的次数已用完");
				}
				
				
			}
		});
		
		
	}

	public void start(){
		
		// Each draw is posted with the user's id and name; the winning prize comes back as jp_id
		// in the body.
		AntsPost.post("/app/choujiang/choujiang")
		.param("user_id", userView.userId())
		.param("user_name", userView.userName())
		.setResponse(new PostResponse() {
			@Override
			public void onPostSuccess(AntsPost antsPost, String msg, Record data, Record body) {
				
				String  jpId = body.getString("jp_id");
				
				// Cached data is expired before the spin, so later reads go back to the server.
				CommonExpire.expireXyxcs();
				CommonExpire.expireXyjf(userView.userId());
				
				for(int i=0;i<list.size();i++){
					
					if(jpId.equals(list.get(i).getString("id"))){
						
						// Prize i owns degrees i*45 to i*45+45; the random part is 0 to 43, so n
						// lies in i*45+1 to i*45+44, off the borders. For example, i = 2 gives 91
						// to 134.
						int n = i*45+1+(int)(Math.random()*(45-1));
						
						startMyAnimation(n);
					}
				}
				
				
				// The message is stored after the spin has started; the animation listener shows
				// it when the spin ends.
				message = msg;
				
			}
			@Override
			public void onPostFail(AntsPost post) {
				showShort("请检查网络连接！");
			}
		})
		.request();
	}
	
	/**
	 * Spins from startDegree to 30 full turns plus the target, e.g. degree 100 goes from 15 to
	 * 10900 over 5 s. startDegree is never updated, so each spin restarts from 15°.
	 */
	public void startMyAnimation(int degree) {
		// 旋转
		RotateAnimation travellingAnimation = new RotateAnimation(startDegree,
				ONE_WHEEL_NUM * 360 + degree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		travellingAnimation.setDuration(ONE_WHEEL_TIME);
		travellingAnimation.setFillAfter(true);
		travellingAnimation.setInterpolator(this,
				android.R.anim.accelerate_decelerate_interpolator);
		travellingAnimation.setAnimationListener(animationListener);
		pointIv.startAnimation(travellingAnimation);
		
		// Hiding button1 during the spin blocks a second draw until the animation ends.
		button1.setVisibility(View.INVISIBLE);
		button2.setVisibility(View.VISIBLE);
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
			// After the spin, the buttons are swapped back before the refreshed count decides them
			// again.
			button2.setVisibility(View.INVISIBLE);
			button1.setVisibility(View.VISIBLE);

			showShort(message);
			
			getCiShu();
		}
	};
	
	public void getCiShu() {
		
		// Skipping the cache makes each count come from the server, which matters after a draw.
		AntsGet.get("/app/choujiang/cishu")
		.readFromCache(false)
		.param("user_id", userView.userId())
		.setResponse(new GetResponse() {
			@Override
			public void onGetSuccess(AntsGet antsGet, String msg, Record data,
					Record body) {

				String  num = body.getString("count");
				// The count must be a numeric string, or parseInt throws.
				ciShu = Integer.parseInt(num);
				textView.setText(num);
				
				// With zero or fewer draws left, button2 replaces button1, so no draw can be
				// started.
				if(ciShu<=0){
					button1.setVisibility(View.INVISIBLE);
					button2.setVisibility(View.VISIBLE);
				}else{
					button2.setVisibility(View.INVISIBLE);
					button1.setVisibility(View.VISIBLE);
				}
				CommonExpire.expireXyxcs();
			}
		})
		.requestOnAntsQueue(antsQueue());
	}

}
