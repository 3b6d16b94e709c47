/*
 * Fills any TextView, subclasses such as EditText included, and returns false for other views.
 */
package com.telnonix.app.gum.inject;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.gum.ViewInjector;

import java.lang.reflect.Field;

public class TextViewInjector implements ViewInjector {

    @Override
    public boolean inject(View view, Object value, Gum gum, Field field) {
        if (!(view instanceof TextView)) {
            return false;
        }
        String text = String.valueOf(value);
        TextView textView = (TextView) view;
        // Text containing both '<' and '>' anywhere, in any order, is parsed as HTML; all other
        // text is set literally.
        if (text.contains("<") && text.contains(">")) {
            textView.setText(Html.fromHtml(text));
        }
        else {
            textView.setText(text);
        }
        return true;
    }
}
