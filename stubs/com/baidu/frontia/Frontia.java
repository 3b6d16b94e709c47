// Stand-in for Baidu Frontia's Frontia entry point: hands out the social share.
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {
	private static final FrontiaSocialShare socialShare = new FrontiaSocialShare();

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}
}
