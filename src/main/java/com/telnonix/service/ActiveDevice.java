/*
 * Reports this device to a server once. active posts the Android version, phone model, app version
 * name and device id built by config. A response with code 1 sets a private preference flag, after
 * which active sends nothing. init keeps the first context it receives and returns that same
 * instance on later calls. A failed request, or a code other than 1, leaves the flag unset, so the
 * next active call tries again.
 */
package com.telnonix.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnonix.ants.AntsRequest;
import com.telnonix.ants.Response;
import com.telnonix.ants.request.AntsPost;
import com.telnonix.ants.request.Record;
import com.telnonix.app.util.AppUtils;

/* 激活设备 */
public class ActiveDevice {

    public static String ActiveDevice_INFO_STORE = "_active_info_";
    private static ActiveDevice me = null;
    public static String ActiveDevice_IS = "_is_actived_";

    Context context;
    private ActiveDevice(Context context) {
        this.context = context;
    }

    public static ActiveDevice init(Context context) {
        if (me == null) {
            me = new ActiveDevice(context);
        }
        return me;
    }

    public void active(String url) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(ActiveDevice_INFO_STORE,
                Context.MODE_PRIVATE);
        boolean isActived = sharedPreferences.getBoolean(ActiveDevice_IS, false);
        if (!isActived) {
            AntsPost antsPost = config(url);
            antsPost.setResponse(new Response() {

                @Override
                public void onRequestSuccess(AntsRequest request) {
                    AntsPost post = (AntsPost) request;
                    Record record = post.recordData();
                    int code = record.getInt("code");
                    if (code == 1) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean(ActiveDevice_IS, true);
                        editor.commit();
                    }
                }

                @Override
                public void onRequestFailure(AntsRequest request, Throwable t) {
                    // do nothing
                }
            });
            antsPost.request();
        }
    }

    /**
     * A subclass may override this to change the posted parameters; active sends whatever it
     * returns and adds only the response handler.
     */
    protected AntsPost config(String url) {
    	AntsPost antsPost = AntsPost.post(url);
    	antsPost.param("os", AppUtils.androidVersionString());
    	antsPost.param("device", AppUtils.androidPhoneTypeString() );
    	antsPost.param("app_version", AppUtils.packageInfo(context).versionName );
    	antsPost.param("deviceId", AppUtils.deviceId(context) );
    	return antsPost;
    }
}
