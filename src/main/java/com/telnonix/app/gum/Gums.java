/*
 * Fills annotated fields of a container with views and then fills those views with text, both by
 * reflection. bindViews looks up each Gum-annotated field's resId and stores the found view in the
 * field. dumpData reads those fields back and builds each view's text from a data map. The first
 * registered ViewInjector that accepts a view writes the text. bindViews must run before dumpData,
 * because dumpData only touches fields that already hold a View, and both scan only fields
 * declared on the container's own class.
 */
package com.telnonix.app.gum;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnonix.BurroDebug;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.gum.inject.EditTextViewInjector;
import com.telnonix.app.gum.inject.TextViewInjector;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

public abstract class Gums {

    /**
     * Injectors are never looked up by key: injectorValue tries every value in HashMap iteration
     * order.
     */
    public static Map<Class<? extends View>, ViewInjector> injectors = new HashMap<Class<? extends View>, ViewInjector>();

    static {
        addInjector(TextView.class, new TextViewInjector());
        addInjector(EditText.class, new EditTextViewInjector());
    }

    /* 绑定view [替代 findViewById] */
    public static void bindViews(Object contaner, View fromView, OnBindViewListener onBindViewListener) {
        // Stops on a null container, or when no root view is given and the container is not an
        // Activity to search instead.
        if (contaner == null || fromView == null && !Activity.class.isAssignableFrom(contaner.getClass()))
            return;
        Class<?> clazz = contaner.getClass();
        if (BurroDebug.gumsBindEable()) {
            BurroDebug.gumsBind(clazz.getName() + "开始绑定------");
        }
        // getDeclaredFields skips inherited fields, so annotated fields in a superclass are
        // neither bound nor filled.
        for (Field field : clazz.getDeclaredFields()) {

            Gum gum = field.getAnnotation(Gum.class);
            if (gum != null) {
                int resId = gum.resId();
                if (resId > 0) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    View sub;
                    if (fromView != null)
                        sub = fromView.findViewById(resId);
                    else
                        sub = ((Activity) contaner).findViewById(resId);
                    // Assigns only when the field's declared type accepts the found view's class;
                    // for example, a TextView field takes an EditText, but a Button field rejects
                    // a plain TextView. A missing view is skipped silently and a type mismatch is
                    // only logged.
                    if (sub != null && field.getType().isAssignableFrom(sub.getClass())) {
                        try {
                            // If set throws, the exception is swallowed and the listener is not
                            // called for this field.
                            field.set(contaner, sub);
                            if (BurroDebug.gumsBindEable()) {
                                BurroDebug.gumsBind("绑定:(" + field.getName() + ")[" + sub + "]");
                            }
                            if (onBindViewListener != null) {
                                onBindViewListener.onBinded(sub);
                            }
                        } catch (Exception e) {

                        }
                    }
                    else if (sub != null) {
                        if (BurroDebug.gumsBindEable()) {
                            BurroDebug.gumsBind(contaner.getClass().getName() + ":[" + field.getName() + "]类型不匹配。");
                        }

                    }
                }
            }
        }
        if (BurroDebug.gumsBindEable()) {
            BurroDebug.gumsBind(clazz.getName() + "结束绑定------");
        }
    }

    public static void dumpData(Object contaner, Object data, OnInjectedValueListener lisener) {
        dumpData(contaner, null, data, lisener);
    }

    public static void dumpData(Object contaner, View parent, Object data, OnInjectedValueListener lisener) {
        if (contaner == null || data == null)
            return;
        Map<String, Object> datas;
        if (data instanceof Map<?, ?>) {
            // A Map argument is used as is and assumed to have String keys; any other object is
            // made into a map by a JSON round trip, so its keys are the JSON property names.
            datas = (Map<String, Object>) data;
        }
        else {
            datas = (Map<String, Object>) Json.fromJson(Json.toJson(data));
        }
        Class<?> clazz = contaner.getClass();
        if (BurroDebug.gumsInjectEable()) {
            BurroDebug.gumsInject(clazz.getName() + "开始注值------");
        }
        for (Field field : clazz.getDeclaredFields()) {
            Gum gum = field.getAnnotation(Gum.class);
            if (gum != null) {
                String keystr = gum.jsonField();
                if (!Strings.isBlank(keystr)) {
                    // jsonField may name several keys separated by commas; blank pieces are
                    // dropped.
                    String[] keys = Strings.splitIgnoreBlank(keystr, ",");
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    Object oView = null;
                    try {
                        oView = field.get(contaner);
                    } catch (Exception e) {

                    }
                    // Fields that cannot be read, or do not yet hold a View, are skipped.
                    if (oView != null && oView instanceof View) {
                        // With a parent given, only views whose resId is found under that parent
                        // are filled.
                        if (parent == null || parent.findViewById(gum.resId()) != null) {

                            View view = (View) oView;
                            String value = "";
                            String format = gum.format();
                            // With no format, the values of all keys are concatenated and missing
                            // ones skipped; for example, keys a,b with a=3 and b absent give "3".
                            if (Strings.isBlank(format)) {
                                for (String key : keys) {
                                    if (datas.get(key) != null) {
                                        value = value + datas.get(key);
                                    }
                                }
                            }
                            else {
                                // With a format, each key fills one argument in order and missing
                                // values become ""; for example, "%s-%s" with a=3 and b absent
                                // gives "3-". A format needing more arguments than there are keys
                                // makes String.format throw.
                                Object[] parmas = new Object[keys.length];
                                for (int i = 0; i < keys.length; i++) {
                                    Object object = datas.get(keys[i]);
                                    if (object != null) {
                                        parmas[i] = object;
                                    }
                                    else {
                                        parmas[i] = "";
                                    }
                                }
                                value = String.format(format, parmas);
                            }
                            if (lisener != null) {
                                // A true result from preInject means the listener handled the
                                // view, so injection and onInjected are skipped; onInjected fires
                                // only if an injector accepted the view.
                                if (!lisener.preInject(view, value, gum, field)) {
                                    if (BurroDebug.gumsInjectEable()) {
                                        BurroDebug.gumsInject(field.getName() + ":");
                                    }
                                    if (injectorValue(view, value, gum, field)) {
                                        lisener.onInjected(view, value);
                                    }
                                }
                            }
                            else {
                                injectorValue(view, value, gum, field);
                            }

                        }

                    }
                }
            }
        }
        if (BurroDebug.gumsInjectEable()) {
            BurroDebug.gumsInject(clazz.getName() + "结束注值------");
        }
    }

    /**
     * Adding a class that is already present replaces its injector.
     */
    public static void addInjector(Class<? extends View> clazz, ViewInjector viewInjector) {
        injectors.put(clazz, viewInjector);
    }

    public static boolean injectorValue(View view, Object value, Gum gum, Field field) {
        // Returns at the first injector that accepts the view. Both registered injectors accept an
        // EditText, so map order decides which one runs.
        for (ViewInjector viewInjector : injectors.values()) {
            if (viewInjector.inject(view, value, gum, field)) {
                if (BurroDebug.gumsInjectEable()) {
                    BurroDebug.gumsInject(view + "注入值:" + value);
                }
                return true;
            }
        }
        return false;
    }
}
