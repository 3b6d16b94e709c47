/*
 * Fills a RatingBar from a bound value. The value is turned into text, null or empty becomes "0",
 * and the text is parsed as a float rating. Any other view type gets false and is left untouched.
 */
package com.telnonix.youxueyi.extra;

import android.view.View;
import android.widget.RatingBar;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.gum.ViewInjector;

import java.lang.reflect.Field;

public class RatingBarInjector implements ViewInjector{

	@Override
	public boolean inject(View root, Object obj, Gum g, Field field) {
		if(!(root instanceof RatingBar)){
			return false;
		}
		String text = obj == null ? null : String.valueOf(obj);
		if(text==null||"".equals(text)){
			text="0";
		}
		RatingBar bar = (RatingBar)root;
		// Text that is not a number makes Float.valueOf throw a NumberFormatException.
		bar.setRating(Float.valueOf(text));
		
		return true;
	}

}
