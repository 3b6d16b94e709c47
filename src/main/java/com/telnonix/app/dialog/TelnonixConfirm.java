/*
 * Alert with confirm and cancel buttons. It inherits the alert's self-registration, so its
 * onDidAction receives both presses.
 */
package com.telnonix.app.dialog;

import android.view.View;

public class TelnonixConfirm extends TelnonixAlert {

	private OnConfirm onConfirm;

	@Override
	public String[] actions() {
		return new String[] { "确定", "取消" };
	}

	@Override
	public void onDidAction(View view, int index) {
		// 只有"确定"回调，任何按钮都关闭
		if (onConfirm != null && index == 0)
			onConfirm.confirmed();
		dismiss();
	}

	public void setOnConfirm(OnConfirm onConfirm) {
		this.onConfirm = onConfirm;
	}

	public static interface OnConfirm {
		void confirmed();
	}
}
