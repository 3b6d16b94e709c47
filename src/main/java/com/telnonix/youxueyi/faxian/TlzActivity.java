/*
 * Hosts the discussion question list, with a right-hand action that opens TlzfbwtActivity to post
 * a new question. When that screen returns result code 36, which it sets after a successful post,
 * the same list fragment reloads its pages.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;

public class TlzActivity extends TelnonixFragmentActivity {

	/**
	 * Kept so onActivityResult can refresh the exact fragment instance that was added here.
	 */
	TlzListFragment tlzListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("讨论组");
		telnonixActionBar().rightTextAction("提问").setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						
						Intent intent = new Intent(TlzActivity.this,
								TlzfbwtActivity.class);
						startActivityForResult(intent, 99);
					}
				});
		tlzListFragment=new TlzListFragment();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.telnonix_cantainer,tlzListFragment ).commit();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {		
		// Only result code 36 triggers a reload. The request code 99 is not checked, and any other
		// result leaves the list as it is.
		if(36==arg1){
			 tlzListFragment.refreshPage(true);
		}
		super.onActivityResult(arg0, arg1, arg2);
	}


}
