// Stand-in for Baidu Frontia's FrontiaSocialShareContent: what is shared.
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {
	String title;
	String linkUrl;
	Uri imageUri;
	String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
