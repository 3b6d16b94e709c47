package com.telnonix.youxueyi;

import static org.robolectric.Shadows.shadowOf;
import java.time.Duration;
import org.junit.Test;
import android.os.Looper;
import android.view.View;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.telnonix.youxueyi.wo.WsxsActivity;
import com.telnonix.youxueyi.wo.xuesheng.WdgzActivity;

public class I13ScratchTest extends AppCase {
	@Test
	public void dbg() {
		WsxsActivity m = start(WsxsActivity.class);
		login(m, "S", "13800000001", "123456");
		WdgzActivity w = start(WdgzActivity.class);
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			until(() -> false);
		}
		View courses = w.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		System.out.println("TEXTS[" + texts(w) + "]");
		PullToRefreshListView p = (PullToRefreshListView) courses.findViewById(R.id.list);
		System.out.println("REFRESHING " + p.isRefreshing() + " " + p.getCurrentMode());
		courses.findViewById(R.id.button1).performClick();
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			until(() -> false);
			System.out.println("REFRESHING " + p.isRefreshing() + " " + p.getCurrentMode());
			System.out.println("TEXTS[" + texts(w) + "]");
		}
	}
}
