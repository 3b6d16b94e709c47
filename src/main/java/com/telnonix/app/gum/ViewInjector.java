/*
 * Writes a value into a view it supports and returns false otherwise, so Gums tries the next
 * injector.
 */
package com.telnonix.app.gum;

import android.view.View;

import com.telnonix.app.annotation.Gum;

import java.lang.reflect.Field;

public interface ViewInjector {
    public boolean inject(View view, Object value, Gum gum, Field field);
}
