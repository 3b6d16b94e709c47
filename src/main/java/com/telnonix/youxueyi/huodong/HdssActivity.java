/*
 * Shows the activity search results screen. It inflates the layout and places a
 * HuodongjigouFragment into the frame container to load and list the results. It also swaps which
 * of the two header image buttons is visible, sets the header title and closes the screen when the
 * visible button is tapped.
 */
package com.telnonix.youxueyi.huodong;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.R;

public class HdssActivity extends TelnonixActivity {
    @Gum(resId = R.id.textView1)
    TextView title;
    @Gum(resId = R.id.imageButton1)
    ImageButton button;
    @Gum(resId = R.id.imageButton2)
    ImageButton button2;

    @Override
    protected void actionBarLayout() {
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_hd);
	// The fragment reads its search keyword from this activity's intent, so the extras that
	// started this screen drive the query.
	getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new HuodongjigouFragment()).commit();
	button.setVisibility(View.GONE);
	button2.setVisibility(View.VISIBLE);
	title.setText("活动搜索结果");
	button2.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		finish();
	    }
	});
    }
}
