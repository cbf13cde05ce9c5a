package com.dortefen.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dortefen.zp.AppPermissionSwitcher;

import java.util.Date;

/**
 * ASM Hook 工具类 TelephonyManager代理类
 */

public class TelephonyManagerProxy {
    public static String TAG = "ASM:HOOK:TelephonyManager";

    /**
     * Names the preferences file; each getter uses its own key in it, and each timed getter adds a
     * second key ending in Date for its stamp.
     */
    private static String prefix = "TELEMANAGET_SHARED";

    public static String getDeviceId(TelephonyManager instance) {
        Log.i(TAG,"getDeviceId");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("deviceId", null);//先读缓存
        // Only a missing key starts the real query; putting a null result removes the key, so a
        // manager that reports null is queried on every call.
        if(s == null) {
            //取数据并写入缓存
            s = instance.getDeviceId();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("deviceId", s);
            editor.commit();
        }
        return s;
    }

    public static String getSimOperator(TelephonyManager instance) {
        Log.i(TAG,"getSimOperator");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("SimOperator", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "SimOperatorDate");
        // Refetch when nothing is cached, or when a stamp exists and is older than invalidTime; a
        // cached value that has no stamp is never refreshed.
        if(s == null
                || (date != null && AppPermissionSwitcher.computeTime(date,new Date()) > AppPermissionSwitcher.invalidTime)) {
            //缓存过期时重新读取数据
            s = instance.getSimOperator();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("SimOperator", s);
            // The stamp is reset on each refetch, so the new value stays in use for another
            // invalidTime.
            AppPermissionSwitcher.saveObject(new Date(),prefix,"SimOperatorDate");
            editor.commit();
        }
        return s;
    }

    public static String getLine1Number(TelephonyManager instance) {
        Log.i(TAG,"getLine1Number");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("Line1Number", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "Line1NumberDate");
        if(s == null
                || (date != null && AppPermissionSwitcher.computeTime(date,new Date()) > AppPermissionSwitcher.invalidTime)) {
            s = instance.getLine1Number();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("Line1Number", s);
            AppPermissionSwitcher.saveObject(new Date(),prefix,"Line1NumberDate");
            editor.commit();
        }
        return s;
    }

    public static String getImei(TelephonyManager instance) {
        Log.i(TAG,"getImei");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("Imei", null);//先读缓存
        // No stamp is kept for the IMEI, so once stored it is returned until the key is removed.
        if(s == null) {
            //取数据并写入缓存
            s = instance.getImei();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("Imei", s);
            editor.commit();
        }
        return s;
    }

    public static String getImei(TelephonyManager instance, int slotIndex) {
        Log.i(TAG,"getImei" + slotIndex);
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        // Each slot caches under its own key, e.g. slot 1 under "Imei1", apart from the slotless
        // "Imei" entry, so the two overloads never share a value.
        String s = preferences.getString("Imei" + slotIndex, null);//先读缓存
        if(s == null) {
            //取数据并写入缓存
            s = instance.getImei(slotIndex);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("Imei" + slotIndex, s);
            editor.commit();
        }
        return s;
    }

    public static String getMeid(TelephonyManager instance) {
        Log.i(TAG,"getMeid");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("Meid", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "MeidDate");
        // Refreshed on the same timed rule, using the "MeidDate" stamp.
        if(s == null
                || (date != null && AppPermissionSwitcher.computeTime(date,new Date()) > AppPermissionSwitcher.invalidTime)) {
            //取数据并写入缓存
            s = instance.getMeid();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("Meid", s);
            AppPermissionSwitcher.saveObject(new Date(),prefix,"MeidDate");
            editor.commit();
        }
        return s;
    }

    public static String getSubscriberId(TelephonyManager instance) {
        Log.i(TAG,"getSubscriberId");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("SubscriberId", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "SubscriberIdDate");
        // Refreshed on the same timed rule, using the "SubscriberIdDate" stamp.
        if(s == null
                || (date != null && AppPermissionSwitcher.computeTime(date,new Date()) > AppPermissionSwitcher.invalidTime)) {
            //取数据并写入缓存
            s = instance.getSubscriberId();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("SubscriberId", s);
            AppPermissionSwitcher.saveObject(new Date(),prefix,"SubscriberIdDate");
            editor.commit();
        }
        return s;
    }

    public static String getSimSerialNumber(TelephonyManager instance) {
        Log.i(TAG,"getSimSerialNumber");
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("SimSerialNumber", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "SimSerialNumberDate");
        // Refreshed on the same timed rule, using the "SimSerialNumberDate" stamp.
        if(s == null
                || (date != null && AppPermissionSwitcher.computeTime(date,new Date()) > AppPermissionSwitcher.invalidTime)) {
            //取数据并写入缓存
            s = instance.getSimSerialNumber();
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString("SimSerialNumber", s);
            AppPermissionSwitcher.saveObject(new Date(),prefix,"SimSerialNumberDate");
            editor.commit();
        }
        return s;
    }
}
