/*
 * Formatting helpers that turn a byte count into a short size label and a timestamp into a
 * relative Chinese label such as minutes or hours ago.
 */
package com.telnonix.app.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.NumberFormat;
import java.util.Date;

import org.nutz.castor.Castors;

/* 通用工具类 */
public abstract class CommonUtils
{
 
    
    /**
     * Sizes below 1024 give whole bytes ("512B"). Sizes below 1024*1024 give kilobytes, larger
     * ones megabytes, both with at most two decimals in the default locale; for example, 1536
     * gives "1.5K" and 3145728 gives "3M".
     */
    public static String fomatSize(long size)
    {
        String result=null;
        if(size<1024){
            result=size+"B";
        }else{
            NumberFormat numberFormat = NumberFormat.getNumberInstance();
            numberFormat.setMaximumFractionDigits(2);
            if(size<1024*1024){
                result=numberFormat.format(((float)size)/1024f)+"K";
            }else{
                result=numberFormat.format(((float)size)/(1024f*1024f))+"M";
            }
        }
        return result;
    }
     

    public static String eazyTime(String timeStr) {

        String temp = timeStr;
        // timeStr must be parseable to a Date by Castors. A time in the future gives a negative
        // difference and falls into the first branch.
        long time = Castors.me().castTo(timeStr, Date.class).getTime();
        long cha = System.currentTimeMillis() - time;
        if (cha < 60 * 1000) {
            temp = "刚刚";
        }
        else if (cha < 60 * 60 * 1000) {
            temp = String.format("%d分钟前", cha / (60 * 1000));
        }
        else if (cha < 60 * 60 * 24 * 1000) {
            temp = String.format("%d小时前", cha / (60 * 60 * 1000));
        }
        else {
            // Anything older than a day returns the input's first 16 characters unchanged, so the
            // input must be at least that long.
            temp = temp.substring(0, 16);
        }
        return temp;
    }

    public static String eazyTime(Context ctx, long time) {

        String temp = "";
        long cha = System.currentTimeMillis() - time;
        if (cha < 60 * 1000) {
            temp = "刚刚";
        }
        else if (cha < 60 * 60 * 1000) {
            temp = String.format("%d分钟前", cha / (60 * 1000));
        }
        else if (cha < 60 * 60 * 24 * 1000) {
            temp = String.format("%d小时前", cha / (60 * 60 * 1000));
        }
        else {
            // Anything older than a day is shown with the system's localized date and time, with
            // names abbreviated.
            temp = DateUtils.formatDateTime(ctx, time,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        }
        return temp;
    }
}
