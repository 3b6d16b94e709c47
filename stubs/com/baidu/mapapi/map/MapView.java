// Stand-in for Baidu map SDK's MapView: a plain placeholder view holding a BaiduMap that keeps what is put on it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean zoomControls = true;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(36);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public boolean isZoomControlsShown() {
		return zoomControls;
	}

	public void onResume() {
		invalidate();
	}

	/**
	 * Only clears the markers, unlike the SDK, which releases the whole map here.
	 */
	public void onDestroy() {
		map.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Draws only a label with the marker count on a flat background, in place of map tiles.
		canvas.drawText("地图 " + map.getMarkers().size(), getWidth() / 2f, getHeight() / 2f, paint);
	}
}
