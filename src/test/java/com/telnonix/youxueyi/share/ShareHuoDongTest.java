package com.telnonix.youxueyi.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareHuoDongTest {

	@Test
	public void shareReportsSuccess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareHuoDong.showShare(activity, "周末亲子活动");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
	}
}
