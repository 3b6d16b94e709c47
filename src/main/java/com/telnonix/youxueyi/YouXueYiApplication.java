/*
 * Sets up the app at startup. It initialises the request library with the host string resource,
 * passed as is and with a trailing "/", then gives Accounts its login activity and its login and
 * logout paths. It registers the RatingBar injector, then starts the map SDK, location, device
 * activation on /app/active and the push service.
 */
package com.telnonix.youxueyi;

import android.widget.RatingBar;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.SDKInitializer;
import com.telnonix.ants.Ants;
import com.telnonix.app.gum.Gums;
import com.telnonix.service.Accounts;
import com.telnonix.service.ActiveDevice;
import com.telnonix.youxueyi.extra.RatingBarInjector;

public class YouXueYiApplication extends FrontiaApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		String host = getString(R.string.host);
		Ants.init(this, host, host + "/");
		Accounts accounts = Accounts.init(this);
		accounts.setLoginActivity(DengLuActivity.class);
		accounts.setLoginUrl("/app/login");
		accounts.setLogOutUrl("/app/logout");
		// Lets @Gum fields of type RatingBar be handled by RatingBarInjector.
		Gums.addInjector(RatingBar.class, new RatingBarInjector());
		SDKInitializer.initialize(this);
		new Locations(this).setLocation();
		ActiveDevice.init(this).active("/app/active");
		PushManager.startWork(this);
	}
}
