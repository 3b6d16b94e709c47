/*
 * Plain holder pairing a message with the view it concerns.
 */
package com.telnonix.app.gum.check;

import android.view.View;

public class Checkd {
    public String msg;
    public View view;
}
