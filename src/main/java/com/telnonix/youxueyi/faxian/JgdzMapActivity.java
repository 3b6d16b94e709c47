/*
 * Shows a destination point on a Baidu map, tracks the device's position and plans routes between
 * the two. onCreate reads the name, title and a "lng,lat" string from the intent, parses that
 * string into jgll and starts the location client. Each fix then reaches onReceiveLocation, which
 * redraws the destination marker and wires the two route buttons. Tapping a marker stores it in
 * markers and opens MapDetaiDialog; the dialog's choice in onDidAction starts an asynchronous
 * driving, walking or transit search whose result callback draws the first route found.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.OnAction;
import com.telnonix.youxueyi.MapDetaiDialog;
import com.telnonix.youxueyi.R;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * The activity itself is the location listener, marker-click listener, dialog action handler and
 * route-result listener, so every callback below shares these fields.
 */
public class JgdzMapActivity extends TelnonixActivity implements BDLocationListener, BaiduMap.OnMarkerClickListener, OnAction,
		OnGetRoutePlanResultListener {
	MapView mapView;
	private BaiduMap baiduMap;
	LocationClient locClient;
	/**
	 * While true, the next location fix re-centres the map on the destination after panning to the
	 * user; button3 sets it back to true.
	 */
	boolean isFirst = true;
	@Gum(resId = R.id.textView1)
	TextView textView;
	@Gum(resId = R.id.textView2)
	TextView textView1;
	@Gum(resId = R.id.button9)
	ImageButton button1;
	@Gum(resId = R.id.button10)
	ImageButton button2;
	@Gum(resId = R.id.button11)
	ImageButton button3;
	@Gum(resId = R.id.button1)
	Button jiache;
	RoutePlanSearch mSearch = null;
	@Gum(resId = R.id.button2)
	Button benji;
	
	String title = "";
	/**
	 * Holds longitude first, then latitude, separated by a comma; it is read from the _ID extra.
	 */
	String zuobiao = "";
	String name = "";
	MapDetaiDialog mapDetaiDialog;
	LatLng myll;
	/**
	 * jgll is the destination; myll is the most recent device fix and is only written in
	 * onReceiveLocation.
	 */
	LatLng jgll;
	
	/**
	 * The marker last tapped; onDidAction uses its position as the route end, so it relies on
	 * onMarkerClick having run first.
	 */
	Marker markers;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK must be initialized before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.acitvity_map);
		this.bindViews();
		title = getIntent().getStringExtra(_TITLE);
		name = getIntent().getStringExtra(_NAME);
		zuobiao = getIntent().getStringExtra(_ID);
		
		textView.setText(name);
		textView1.setText(title);
		telnonixActionBar().setTitle(name);
	    // Starts the client if it is stopped, then asks for a fresh fix; the answer arrives in
	    // onReceiveLocation.
	    telnonixActionBar().rightTextAction("我的位置").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!locClient.isStarted()){
					locClient.start();
				}
				locClient.requestLocation();
			}
		});
	    
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.showZoomControls(false);
		baiduMap = mapView.getMap();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18f));
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setOnMarkerClickListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("detail");
		// bd09ll makes fixes use the same coordinate system as the Baidu map, so markers and the
		// user's dot line up.
		option.setCoorType("bd09ll");
		locClient = new LocationClient(this);
		locClient.setLocOption(option);
		locClient.registerLocationListener(this);
		locClient.start();
		
		// Fallback point used when the extra is blank or unparsable. Parsing is not atomic: for
		// "121.4,abc" longitude becomes 121.4 while latitude keeps the default, and for a single
		// value only longitude changes because lls[1] throws.
		double lng = 121.453971,lat = 37.501481;
		if(!Strings.isBlank(zuobiao)){
			// Blank pieces are dropped, so ",121.4,37.5" still yields longitude at index 0.
			String[] lls = Strings.splitIgnoreBlank(zuobiao,",");
			try {
				lng = Double.parseDouble(lls[0]);
				lat = Double.parseDouble(lls[1]);
			} catch (Exception e) {
			}
		}
		jgll = new LatLng(lat, lng);
		mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null mapView means onDestroy has already run, so late fixes are ignored.
		if (location == null || mapView == null)
			return;
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(100f)
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		baiduMap.setMyLocationData(locData);
		myll = new LatLng(location.getLatitude(), location.getLongitude());
		// Clearing removes every overlay, including a drawn route, so each new fix wipes a route
		// and only the destination marker is re-added.
		baiduMap.clear();
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(myll);
		baiduMap.animateMapStatus(u);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_loc);
		OverlayOptions options = new MarkerOptions().position(jgll).icon(bitmap);
		baiduMap.addOverlay(options);
		
		// Both button listeners are attached only here, so these buttons do nothing until the
		// first fix arrives; each fix replaces them with fresh instances.
		benji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!isAvilible(JgdzMapActivity.this, "com.baidu.BaiduMap")){
					showShort("您没安装百度地图！");
				}else{
					BDLocation location = locClient.getLastKnownLocation();
					// The URI below takes lls[1] as latitude and lls[0] as longitude to match the
					// stored order. A parse failure, a missing second value or a null last fix all
					// throw inside the try and end in the error toast.
					String[] lls = Strings.splitIgnoreBlank(zuobiao,",");
					try {
						// Intent.getIntent parses an intent: URI; the #Intent;...;end suffix sets
						// the scheme and the target package of the external map app.
						Intent intent = Intent.getIntent("intent://map/direction?"+
								"origin=latlng:"+location.getLatitude()+","+location.getLongitude()+"|name:我的位置"+ 
								"&destination=latlng:"+Double.parseDouble(lls[1])+","+Double.parseDouble(lls[0])+"|name:"+name+
								"&mode=driving&"+ 
								"src=exampleco|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						startActivity(intent); 
					} catch (Exception e) {
						showShort("地理位置解析错误！");
						e.printStackTrace();
					}
				}
			}
		});
		
		jiache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the client's cached fix rather than myll.
				BDLocation location = locClient.getLastKnownLocation();
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				
				// Coordinates reach LuJinGuiHuaActivity through its static fields, not extras, so
				// they must be assigned before startActivity.
				LuJinGuiHuaActivity.startLatLng = ll;
				LuJinGuiHuaActivity.endLatLng = jgll;
				Intent intent = new Intent(JgdzMapActivity.this,LuJinGuiHuaActivity.class);
				
				intent.putExtra(_NAME, jiache.getText().toString());
				intent.putExtra("jigouName", (title+name));
				startActivity(intent);
			}
		});
		
		// Runs after the pan to the user above, so on the first fix the map ends centred on the
		// destination.
		if(isFirst){
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(jgll);
			baiduMap.animateMapStatus(u1);
			isFirst = false;
		}
	}
	@Override
	public boolean onMarkerClick(final Marker marker) {
		markers = marker;
		// A new dialog is built on every tap; onDidAction dismisses whichever one is stored here.
		mapDetaiDialog = new MapDetaiDialog();
		mapDetaiDialog.setOnAction(this);
		mapDetaiDialog.setTitle("位置信息");
		mapDetaiDialog.setMsg(title+name);
		mapDetaiDialog.show(getSupportFragmentManager(), "mapdetail");
		return false;
	}

	@Override
	public void onDidAction(View view, int which) {
		mapDetaiDialog.dismiss();
		// Index 0 is driving, 1 walking, 2 transit. Each case clears the map, starts from the
		// cached fix and ends at the tapped marker. The result comes back asynchronously in the
		// matching onGet...RouteResult method.
		switch (which) {
		case 0://开车
			baiduMap.clear();
			BDLocation location = locClient.getLastKnownLocation();
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			PlanNode stNode = PlanNode.withLocation(ll);
			PlanNode enNode = PlanNode.withLocation(markers.getPosition());
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
			break;
		case 1://步行
			baiduMap.clear();
			BDLocation location1 = locClient.getLastKnownLocation();
			LatLng ll1 = new LatLng(location1.getLatitude(), location1.getLongitude());
			PlanNode stNode1 = PlanNode.withLocation(ll1);
			PlanNode enNode1 = PlanNode.withLocation(markers.getPosition());
			mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode1).to(enNode1));
			break;
		case 2://公交
			baiduMap.clear();
			BDLocation location2 = locClient.getLastKnownLocation();
			LatLng ll2 = new LatLng(location2.getLatitude(), location2.getLongitude());
			PlanNode stNode2 = PlanNode.withLocation(ll2);
			PlanNode enNode2 = PlanNode.withLocation(markers.getPosition());
			// Transit planning needs a city, so the search is limited to the named one.
			mSearch.transitSearch((new TransitRoutePlanOption())
					.from(stNode2).
					to(enNode2).city("烟台"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Only NO_ERROR gets past this check; a null result or any error code shows the toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(baiduMap);
            // The overlay takes over marker clicks, so later taps go to the route overlay. This
            // activity registers itself as marker listener only in onCreate.
            baiduMap.setOnMarkerClickListener(drivingRouteOverlay);
            // Only the first route line is drawn even if several are returned; zoomToSpan then
            // fits the camera to it.
            drivingRouteOverlay.setData(result.getRouteLines().get(0));
            drivingRouteOverlay.addToMap();
            drivingRouteOverlay.zoomToSpan();
        }
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Same flow as driving: replace the marker listener, draw the first line, fit the
            // camera.
            TransitRouteOverlay transitRouteOverlay = new TransitRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(transitRouteOverlay);
            transitRouteOverlay.setData(result.getRouteLines().get(0));
            transitRouteOverlay.addToMap();
            transitRouteOverlay.zoomToSpan();
        }

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {

            // Same flow as driving, using the walking overlay.
            WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
            baiduMap.setOnMarkerClickListener(walkingRouteOverlay);
            walkingRouteOverlay.setData(result.getRouteLines().get(0));
            walkingRouteOverlay.addToMap();
            walkingRouteOverlay.zoomToSpan();
        }
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		// button2 zooms in one level and button1 zooms out one level from the current zoom. For
		// example, at 18 they animate to 19 and 17.
		if(arg0 == button2){
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(baiduMap.getMapStatus().zoom + 1);
			baiduMap.animateMapStatus(u);
		}else if(arg0 == button1){
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(baiduMap.getMapStatus().zoom - 1);
			baiduMap.animateMapStatus(u);
		}else if(arg0 == button3){
			// Re-arms the recentre so the fix requested below pans to the destination again.
			isFirst = true;
			if(!locClient.isStarted()){
				locClient.start();
			}
			locClient.requestLocation();
		}
	}
	
	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Location updates stop and mapView is nulled before the view is destroyed, so a fix that
		// still arrives returns early in onReceiveLocation.
		locClient.stop();
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		mSearch.destroy();
		Log.d("-d", "mapview");
		super.onDestroy();
	}
	
	/**
	 * Collects the package name of every installed app and checks membership; flag 0 requests no
	 * extra package details.
	 */
	private boolean isAvilible(Context context, String packageName){ 
	    final PackageManager packageManager = context.getPackageManager();//获取packagemanager 
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
	    List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
	    String pn;
	    //从pinfo中将包名字逐一取出，压入pName list中 
	    if(pinfo != null){ 
	        for(int i = 0; i < pinfo.size(); i++){ 
	            pn = pinfo.get(i).packageName; 
	            pName.add(pn); 
	        }
	    }
	 
	    return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE 
	}
	
	
}
