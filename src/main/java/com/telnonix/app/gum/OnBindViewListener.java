/*
 * Single-method callback that receives the bound View in onBinded.
 */
package com.telnonix.app.gum;

import android.view.View;

public interface OnBindViewListener {
    public void onBinded(View bindView);
}
