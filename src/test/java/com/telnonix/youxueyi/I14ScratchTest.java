package com.telnonix.youxueyi;

import static com.telnonix.youxueyi.HomeTest.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.youxueyi.wo.*;
import com.telnonix.youxueyi.wo.jiaoshi.*;
import com.telnonix.youxueyi.wo.jigou.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class I14ScratchTest extends AppCase {
	static void shot(Activity a, String name) throws Exception {
		long end = System.currentTimeMillis() + 2500;
		until(() -> { idle(); return System.currentTimeMillis() > end; });
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(new File("/tmp/i14shots/" + name + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void shots() throws Exception {
		login(blank(), "T", "wangli", "123456");
		shot(start(WsjsActivity.class), "wsjs");
		shot(start(KclbActivity.class, "type", "1"), "kclb");
		shot(start(WdxyActivity.class, TelnonixActivity._ID, "1"), "wdxy");
		GxydfActivity g = start(GxydfActivity.class, TelnonixActivity._ID, "1");
		rows(list(g), "id"); idle();
		list(g).getChildAt(list(g).getChildCount() - 1).findViewById(R.id.button1).performClick();
		shot(g, "gxydf");
		shot(start(PingrecordActivity.class, TelnonixActivity._ID, "1"), "pjjl");
		shot(start(FabudongtaiActivity.class), "fabu");
		login(blank(), "J", "xinhuo", "123456");
		shot(start(WdjsActivity.class), "wdjs");
		shot(start(WdkcActivity.class), "wdkc");
		shot(start(DingdanActivity.class), "dingdan");
	}
}
