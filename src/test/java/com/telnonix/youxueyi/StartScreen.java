package com.telnonix.youxueyi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
				name.isEmpty() ? MainActivity.class.getName() : name);
		// Native graphics set up their JNI classes on first use: do it on this thread, not on a loader's
		ByteArrayOutputStream dot = new ByteArrayOutputStream();
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, dot);
		File dotFile = File.createTempFile("dot", ".png");
		java.nio.file.Files.write(dotFile.toPath(), dot.toByteArray());
		BitmapFactory.decodeFile(dotFile.getPath()).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		// -Dlogin=type,account,password logs in first, through Accounts as the app does
		String[] account = System.getProperty("login", "").split(",");
		if (account.length == 3)
			login(Robolectric.buildActivity(Activity.class).setup().get(), account[0], account[1], account[2]);
		String extras = System.getProperty("extras", "");
		// key=value pairs, split at each comma that starts the next key, so values may hold commas
		List<String> keyValues = new ArrayList<>();
		for (String pair : extras.split(",(?=[^,=]+=)"))
			if (!pair.isEmpty())
				keyValues.addAll(Arrays.asList(pair.split("=", 2)));
		Activity activity = start(clazz, keyValues.toArray(new String[0]));
		// The launcher opens its first tab as a screen of its own: show that one.
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null && clazz == MainActivity.class)
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		long end = System.currentTimeMillis() + 3000;
		until(() -> System.currentTimeMillis() > end);
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		System.out.print(texts(activity));
		try {
			View root = activity.getWindow().getDecorView();
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/" + activity.getClass().getSimpleName() + ".png");
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("== picture: " + png.getPath());
		} catch (Throwable t) {
			System.out.println("== no picture: " + t);
		}
	}
}
