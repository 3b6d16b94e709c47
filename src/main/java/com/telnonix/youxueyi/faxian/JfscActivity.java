/*
 * Hosts JfscListFragment in the container and turns the action bar's right button into a search
 * icon. Tapping the icon opens SearchActivity with the boolean extra "jfsc_type" set to true.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.kecheng.SearchActivity;

public class JfscActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("积分商城");
		
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new JfscListFragment()).commit();
		telnonixActionBar().getRight().setImageResource(R.drawable.search);
		telnonixActionBar().getRight().setVisibility(View.VISIBLE);
		telnonixActionBar().getRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(JfscActivity.this, SearchActivity.class);
				intent.putExtra("jfsc_type", true);
				startActivity(intent);
			}
		});
	}
	
}
