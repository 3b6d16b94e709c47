/*
 * Button-press callback given the clicked view and its index in actions().
 */
package com.telnonix.app.dialog;

import android.view.View;

public interface OnAction {
	void onDidAction(View view, int index);
}
