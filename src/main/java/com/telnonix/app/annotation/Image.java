/*
 * Runtime-retained annotation for fields, read by reflection. It holds two int settings that
 * default to 0 and an ImageGet.BitmapDisplay subclass that defaults to VoidDisplay.
 */
package com.telnonix.app.annotation;

import com.telnonix.ants.display.VoidDisplay;
import com.telnonix.ants.request.ImageGet;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Image {
    int defaultImage() default 0;

    int anim() default 0;

    Class<? extends ImageGet.BitmapDisplay> display() default VoidDisplay.class;
}
