/*
 * Alert with three buttons; any press only dismisses, through the inherited handler.
 */
package com.telnonix.youxueyi;

import com.telnonix.app.dialog.TelnonixAlert;

/**
 * 位置信息：0 驾车，1 步行，2 公交
 */
public class MapDetaiDialog extends TelnonixAlert {

	@Override
	public String[] actions() {
		return new String[] { "驾车", "步行", "公交" };
	}
}
