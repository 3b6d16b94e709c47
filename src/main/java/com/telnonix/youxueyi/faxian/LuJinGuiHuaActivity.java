/*
 * Route-query screen that hosts a LuJinGuiHuaFragment in frameLayout. The fragment is given a mode
 * letter, "J", "G" or "B", matching the three radio buttons. Every change of mode or start point
 * replaces it with a new fragment, after biao is set to a planning-in-progress message. The start
 * point is kept in the static startLatLng. It is set either from the current location or from the
 * coordinates that LuJinQiDianMapActivity returns. endLatLng is declared here but not assigned in
 * this file.
 */
package com.telnonix.youxueyi.faxian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.Locations;
import com.telnonix.youxueyi.R;

public class LuJinGuiHuaActivity extends TelnonixActivity {
	Locations locations;
	/**
	 * Static, so any code can read these coordinates without holding this activity. They outlive
	 * the activity instance.
	 */
	public static LatLng startLatLng,endLatLng;
	LuJinGuiHuaFragment fragment;
	
	@Gum(resId = R.id.radioGroup1)
	RadioGroup radioGroup;

	@Gum(resId = R.id.radio0)
	RadioButton jiache;

	@Gum(resId = R.id.radio1)
	RadioButton gongjiao;

	@Gum(resId = R.id.radio2)
	RadioButton buxing;
	
	@Gum(resId = R.id.textView1)
	TextView start;

	@Gum(resId = R.id.textView2)
	TextView end;
	
	/**
	 * This static view reference is reassigned by injection each time an instance is created.
	 */
	@Gum(resId = R.id.textView3)
	public static TextView biao;
	
	String[] title = { "驾车", "公交", "步行" };
	String[] qidian = { "我的位置","从地图中选取" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lujinguihua);
		this.telnonixActionBar().setTitle("路线查询");
		end.setText(getIntent().getStringExtra("jigouName"));
		locations=new Locations(LuJinGuiHuaActivity.this);
		fragment=new LuJinGuiHuaFragment();
		fragment.setType("J");
		biao.setText("正在规划路线请稍后...");
		getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Each of the three radio ids makes biao visible and then replaces the fragment
				// with a fresh one of the matching mode. Any other id does nothing.
				if (arg1 == R.id.radio0) {
					biao.setVisibility(View.VISIBLE);
					biao.setText("正在规划路线请稍后...");
					fragment=new LuJinGuiHuaFragment();
					fragment.setType("J");
					getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
				}
				if (arg1 == R.id.radio1) {
					biao.setVisibility(View.VISIBLE);
					biao.setText("正在规划路线请稍后...");
					fragment=new LuJinGuiHuaFragment();
					fragment.setType("G");
					getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
					
				}
				if (arg1 == R.id.radio2) {
					biao.setVisibility(View.VISIBLE);
					biao.setText("正在规划路线请稍后...");
					fragment=new LuJinGuiHuaFragment();
					fragment.setType("B");
					getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
					
				}
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				choice("选择起点",qidian,new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// Option 0 refreshes the location and parses the latitude and longitude
						// strings as doubles; a non-numeric string throws NumberFormatException
						// here. If driving is already checked the route is replanned directly.
						// Otherwise checking jiache fires the radio listener, which replans as
						// "J". Either way the screen ends in driving mode.
						if(arg2==0){
							locations.setLocation();
							startLatLng=new LatLng(Double.parseDouble(locations.getLatitude()),Double.parseDouble(locations.getLongitude()));
							
							if(jiache.isChecked()){
								biao.setVisibility(View.VISIBLE);
								biao.setText("正在规划路线请稍后...");
								fragment=new LuJinGuiHuaFragment();
								fragment.setType("J");
								getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
								}else {
									jiache.setChecked(true);
								}
							start.setText(qidian[0]+"（点击选取位置）");
						}
						
						// Option 1 opens the map picker with request code 32. The label changes at
						// once, before any point has been picked.
						if(arg2==1){
							Intent intent=new Intent(LuJinGuiHuaActivity.this,LuJinQiDianMapActivity.class);
							startActivityForResult(intent,32);
							start.setText(qidian[1]+"（点击选取位置）");
						}						
					}
				});
			}
		});

	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// This passes on request code 32 or on result code 33. The picker sets an Intent only when a
	// marker is tapped, so leaving it otherwise yields no Intent and the null check skips
	// replanning.
	if(requestCode==32||resultCode==33){
		if(data!=null){
		// If either extra is missing, that coordinate falls back to the current location from
		// Locations.
		startLatLng=new LatLng(data.getDoubleExtra("lt", Double.parseDouble(locations.getLatitude())),data.getDoubleExtra("lg", Double.parseDouble(locations.getLongitude())));
		// As with option 0, the route is replanned in driving mode: directly if jiache is already
		// checked, or through the radio listener.
		if(jiache.isChecked()){
			biao.setVisibility(View.VISIBLE);
			biao.setText("正在规划路线请稍后...");
			fragment=new LuJinGuiHuaFragment();
			fragment.setType("J");
			getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
		}else {
			jiache.setChecked(true);
		}
		}
	}
	};
}
