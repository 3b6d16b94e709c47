/*
 * Image viewer that gets the full-size URL by removing ".thumb" from the thumbnail URL; its action
 * bar layout hook does nothing.
 */
package com.telnonix.youxueyi.faxian;

import com.telnonix.app.activity.TelnonixImageViewerActivity;

public class ViewerActivity extends TelnonixImageViewerActivity {

	@Override
	protected String oimageUrl(int oid, String murl) {
		return murl.replace(".thumb", "");
	}

	@Override
	protected void actionBarLayout() {

	}

	@Override
	protected String selfDir() {
		return "YouXueYi";
	}

}
