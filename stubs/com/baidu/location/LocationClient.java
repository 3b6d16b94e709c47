// Stand-in for Baidu location SDK's LocationClient: reports the position set in the app's string resources location_lat, location_lng (and location_addr when an address is asked for), on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation last;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		if (!started)
			return 1;
		// Each start or requestLocation call gives one report, with radius 0. Baidu's client keeps
		// reporting real fixes at the option's scan interval.
		handler.post(new Runnable() {
			public void run() {
				BDLocation location = locate();
				if (!started || location == null)
					return;
				last = location;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public BDLocation getLastKnownLocation() {
		return last;
	}

	private BDLocation locate() {
		String lat = setting("location_lat"), lng = setting("location_lng");
		if (lat == null || lng == null)
			return null;
		String addr = option.addrType != null ? setting("location_addr") : null;
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), 0f, addr);
	}

	private String setting(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return id == 0 ? null : context.getString(id);
	}
}
