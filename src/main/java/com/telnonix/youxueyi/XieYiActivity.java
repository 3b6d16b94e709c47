/*
 * Shows the user agreement: onCreate requests /app/xieyi on the activity's antsQueue, and on
 * success the body's "content" HTML is rendered in the WebView.
 */
package com.telnonix.youxueyi;

import android.os.Bundle;
import android.webkit.WebView;

import com.telnonix.ants.request.AntsGet;
import com.telnonix.ants.request.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.youxueyi.extra.GetResponse;

public class XieYiActivity extends TelnonixActivity {
	@Gum(resId = R.id.webView1)
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		telnonixActionBar().setTitle("用户协议");
		AntsGet.get("/app/xieyi").setResponse(new GetResponse() {
			
			@Override
			public void onGetSuccess(AntsGet request, String message, Record data,
					Record body) {
				// The base URL lets relative links and images inside the HTML resolve against the
				// server; the content is loaded as UTF-8 text/html.
				webView.loadDataWithBaseURL("http://203.0.113.17:8080", body.getString("content"), 
						"text/html", "utf-8", null);
				
			}
		}).requestOnAntsQueue(antsQueue());
		
	}
}
