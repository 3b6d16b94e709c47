/*
 * Fills only an EditText, using String.valueOf(value), so a null value would show as "null"; it
 * returns false for any other view.
 */
package com.telnonix.app.gum.inject;

import android.view.View;
import android.widget.EditText;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.gum.ViewInjector;

import java.lang.reflect.Field;

public class EditTextViewInjector implements ViewInjector {

    @Override
    public boolean inject(View view, Object value, Gum gum, Field field) {
        if (!(view instanceof EditText)) {
            return false;
        }
        EditText textView = (EditText) view;
        textView.setText(String.valueOf(value));
        return true;
    }
}
