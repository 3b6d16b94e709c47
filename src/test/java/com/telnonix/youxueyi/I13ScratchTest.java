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
		android.content.Intent in = new android.content.Intent(m, com.telnonix.youxueyi.wo.xuesheng.YgkcActivity.class).putExtra("type", "1");
		android.app.Activity w = org.robolectric.Robolectric.buildActivity(com.telnonix.youxueyi.wo.xuesheng.YgkcActivity.class, in).setup().get();
		for (int i = 0; i < 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			until(() -> false);
			System.out.println("TEXTS[" + texts(w) + "]");
		}
	}
}
