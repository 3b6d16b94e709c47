/*
 * Callback for Gums.dumpData that can take over a view's update, or react after an injector filled
 * it.
 */
package com.telnonix.app.gum;

import android.view.View;

import com.telnonix.app.annotation.Gum;

import java.lang.reflect.Field;

public interface OnInjectedValueListener
{
    /* 是否被预先注入 */
    public boolean preInject(View view, String value, Gum gum, Field field);

    public void onInjected(View view, String value);
}
