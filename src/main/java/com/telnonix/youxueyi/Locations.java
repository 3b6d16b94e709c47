/*
 * Keeps the chosen city and district, their ids and the last located position as strings in one
 * private SharedPreferences file, returning defaults when a value is unset. The application
 * context is held so an instance can outlive an activity. setLocation fills the position
 * asynchronously through the Baidu location client, and jl measures distances from it.
 */
package com.telnonix.youxueyi;

import org.nutz.lang.Strings;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 城市、区域和当前位置，所有实例共用一个存储
 */
public class Locations {

	private static final String STORE = "_burro_locations_";
	private Context context;
	private SharedPreferences sp;

	public Locations(Context context) {
		this.context = context.getApplicationContext();
		sp = this.context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	private String get(String key, String def) {
		return sp.getString(key, def);
	}

	private void set(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public String getCity() {
		return get("city", context.getString(R.string.default_city));
	}

	public void setCity(String city) {
		set("city", city);
	}

	public String getCity_id() {
		return get("city_id", context.getString(R.string.default_city_id));
	}

	public void setCity_Id(String cityId) {
		set("city_id", cityId);
	}

	public String getQu() {
		return get("qu", "");
	}

	public void setQu(String qu) {
		set("qu", qu);
	}

	public String getQu_id() {
		return get("qu_id", "");
	}

	public void setQu_id(String quId) {
		set("qu_id", quId);
	}

	public String getSearchAreaId() {
		// A blank district id falls back to the city id, so searches cover the whole city until a
		// district is chosen.
		return Strings.isBlank(getQu_id()) ? getCity_id() : getQu_id();
	}

	public String getAddress() {
		return get("address", "");
	}

	public String getLatitude() {
		return get("latitude", "");
	}

	public String getLongitude() {
		return get("longitude", "");
	}

	/** 是否有当前坐标 */
	public boolean jiSuan() {
		return !Strings.isBlank(getLatitude()) && !Strings.isBlank(getLongitude());
	}

	/** 当前位置到 x_y_axis("经度,纬度") 的距离，单位米 */
	public double jl(String xyAxis) {
		// The argument gives longitude first: for "116.40,39.90", ll[0] is longitude and ll[1] is
		// latitude. A stored position (see jiSuan) and a comma are required, or parsing throws.
		String[] ll = xyAxis.split(",");
		double lat1 = Math.toRadians(Double.parseDouble(getLatitude()));
		double lat2 = Math.toRadians(Double.parseDouble(ll[1]));
		double dLng = Math.toRadians(Double.parseDouble(ll[0]) - Double.parseDouble(getLongitude()));
		// Haversine distance on a sphere of radius 6378137 m. Points 0.001 degrees of latitude
		// apart come out near 111 m.
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(a));
	}

	/** 定位，结果存入当前位置 */
	public void setLocation() {
		// Each call creates its own client. The client stops after the first non-null result, so
		// each call stores at most one position, and a null result leaves it running.
		final LocationClient client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("detail");
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					return;
				set("latitude", String.valueOf(location.getLatitude()));
				set("longitude", String.valueOf(location.getLongitude()));
				set("address", location.getAddrStr());
				client.stop();
			}
		});
		client.start();
	}
}
