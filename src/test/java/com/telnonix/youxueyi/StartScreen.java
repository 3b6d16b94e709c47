package com.telnonix.youxueyi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/** Run by StartApp: starts the screen, lets its requests finish and prints what it shows. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppCase {

	@Test
	@SuppressWarnings("unchecked")
	public void run() throws Exception {
		String name = System.getProperty("activity", "");
		Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(
				name.isEmpty() ? "com.telnonix.youxueyi.MainActivity" : name);
		String extras = System.getProperty("extras", "");
		Activity activity = start(clazz, extras.isEmpty() ? new String[0] : extras.split("[,=]"));
		long end = System.currentTimeMillis() + 3000;
		until(() -> System.currentTimeMillis() > end);
		System.out.println("== " + clazz.getSimpleName() + " shows:");
		System.out.print(texts(activity));
		try {
			View root = activity.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/" + clazz.getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: " + png.getPath());
		} catch (Throwable t) {
			System.out.println("== no picture: " + t);
		}
	}
}
