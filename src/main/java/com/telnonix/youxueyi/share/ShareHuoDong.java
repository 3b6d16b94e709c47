/*
 * Opens the Frontia social share panel for a piece of text, attaching a link and a fixed logo
 * image. It reports the outcome as a toast on success and as debug log lines on failure or cancel.
 * The two-argument form passes a null link, so both forms build the share the same way.
 */
package com.telnonix.youxueyi.share;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;

import org.nutz.lang.Strings;

public class ShareHuoDong {
	
	public static void showShare(final Activity context, String content) {
		showShare(context, content, null);
	}
	
	 public static void showShare(final Activity context, String content, String url) {
		 String linkUrl = url;
		 // A null or blank link falls back to the app download page. The current millis is
		 // appended as the t parameter, so each fallback share carries a distinct link.
		 if (Strings.isBlank(linkUrl)) {
			 linkUrl = "http://www.share-host.example/app_download?t=";
			 linkUrl = linkUrl + System.currentTimeMillis();
		 }
        final FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
        final FrontiaSocialShare mSocialShare = Frontia.getSocialShare();
        mImageContent.setTitle(content);
        mImageContent.setLinkUrl(linkUrl);
        mImageContent.setImageUri(Uri.parse("http://www.share-host.example/soft/logo.png"));
        mImageContent.setContent("");
        mSocialShare.setContext(context);
        // The panel is anchored to the activity's decor view, so the activity must already have a
        // window when this is called.
        mSocialShare.show(context.getWindow().getDecorView(), mImageContent, FrontiaSocialShare.FrontiaTheme.LIGHT,
                new FrontiaSocialShareListener() {

                    @Override
                    public void onSuccess() {
                        Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Log.d("Test", "share errCode " + errCode + "@" + errMsg);
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Test", "cancel ");
                    }
                });
    }
}
