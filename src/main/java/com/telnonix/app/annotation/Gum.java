/*
 * Field annotation kept at runtime that names a view resource id, a JSON field and a format
 * string, with defaults of 0 or empty.
 */
package com.telnonix.app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Gum {
    int resId() default 0;

    String jsonField() default "";

    String format() default "";
}
