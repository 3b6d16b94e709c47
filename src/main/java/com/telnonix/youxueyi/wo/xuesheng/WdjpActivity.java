/*
 * Shows the prize list in the base container and adds a right action that opens the customer
 * service screen.
 */
package com.telnonix.youxueyi.wo.xuesheng;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.youxueyi.R;
import com.telnonix.youxueyi.wo.KefuqqActivity;

public class WdjpActivity extends TelnonixFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		telnonixActionBar().setTitle("我的奖品");
		telnonixActionBar().rightTextAction("联系客服").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent=new Intent(WdjpActivity.this,KefuqqActivity.class);		
				startActivityForResult(intent, 99);
			}
		});
		// No content view is set here, so the container id comes from the base activity's layout.
		getSupportFragmentManager().beginTransaction().replace(R.id.telnonix_cantainer, new WdjpListFragment()).commit();
	}

}
