/*
 * Draws a prize wheel inside the largest circle centred in the view. Each prize in the list gets a
 * 45-degree wedge, starting at the top and running clockwise, in one of two alternating colours.
 * When drawNames is set, the prize's "name" is written in black at the middle of its wedge. The
 * list is kept as given and read again on every draw.
 */
package com.telnonix.youxueyi.faxian.xiaoyouxi;

import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.telnonix.ants.request.Record;

/**
 * 抽奖转盘：每个奖品占45度，从指针未旋转时所指的正上方顺时针排列
 */
public class LuckyPanView extends View {

	private static final int[] COLORS = { 0xFFFFC300, 0xFFF17E01 };
	private List<Record> prizes;
	private boolean drawNames;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LuckyPanView(Context context, List<Record> prizes, boolean drawNames) {
		super(context);
		this.prizes = prizes;
		this.drawNames = drawNames;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius comes from the shorter side so the circle always fits. For example, a 400×600
		// view gives r = 200, centred at (200, 300), with text size 25.
		float r = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
		paint.setTextSize(r / 8);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < prizes.size(); i++) {
			// The paint is shared with the black name text, so the wedge colour must be set again
			// on every pass; even indexes take the first colour and odd ones the second.
			paint.setColor(COLORS[i % 2]);
			// Canvas angles run clockwise from three o'clock, so -90 puts wedge 0 at the top. With
			// a fixed 45-degree sweep, eight prizes close the circle.
			canvas.drawArc(oval, -90 + i * 45, 45, true, paint);
			if (drawNames) {
				// This is the angle of the wedge's middle: for i = 1 it is -90 + 45 + 22.5 = -22.5
				// degrees, and the text is centred 0.65·r out along it.
				double a = Math.toRadians(-90 + i * 45 + 22.5);
				paint.setColor(Color.BLACK);
				canvas.drawText(prizes.get(i).getString("name"), cx + (float) (Math.cos(a) * r * 0.65),
						cy + (float) (Math.sin(a) * r * 0.65), paint);
			}
		}
	}
}
