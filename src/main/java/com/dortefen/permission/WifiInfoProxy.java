package com.dortefen.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.util.Log;

import com.dortefen.zp.AppPermissionSwitcher;

import java.util.Date;

public class WifiInfoProxy {

    /**
     * ASM Hook 工具类 WifiInfo相关信息的代理类
     * getMacAddress, getBSSID, getSSID
     */
    public static String TAG = "ASM:HOOK:WifiInfoProxy";
    private static String prefix = "WIFI_INFO";

    public static String getBSSID(WifiInfo info) {
        // The location state is only logged; it does not change which path runs.
        Log.d(TAG, "getBSSID: " + AppPermissionSwitcher.isLocationEnable());
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("BSSID", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "BSSIDDate");
        // Refetch when nothing is cached or a stamp exists and is older than invalidTime; a cached
        // value with no stamp is kept.
        if (s == null
                || (date != null && AppPermissionSwitcher.computeTime(date, new Date()) > AppPermissionSwitcher.invalidTime)) {
            //缓存过期时重新读取数据
            s = info.getBSSID();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("BSSID", s);
            AppPermissionSwitcher.saveObject(new Date(), prefix, "BSSIDDate");
            editor.commit();
        }
        return s;
    }

    public static String getMacAddress(WifiInfo info) {
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("MacAddress", null);//先读缓存
        // No stamp is kept for the MAC address, so only removeCache or a null stored result leads
        // to a new query.
        if (s == null) {
            //取数据并写入缓存
            s = info.getMacAddress();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("MacAddress", s);
            editor.commit();
        }
        return s;
    }

    public static String getSSID(WifiInfo info) {
        Log.d(TAG, "SSID: " + AppPermissionSwitcher.isLocationEnable());
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String s = preferences.getString("SSID", null);//先读缓存
        Date date = (Date) AppPermissionSwitcher.readObject(prefix, "SSIDDate");
        // Same timed rule as the BSSID, with the "SSIDDate" stamp.
        if (s == null
                || (date != null && AppPermissionSwitcher.computeTime(date, new Date()) > AppPermissionSwitcher.invalidTime)) {
            //取数据并写入缓存
            s = info.getSSID();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("SSID", s);
            AppPermissionSwitcher.saveObject(new Date(), prefix, "SSIDDate");
            editor.commit();
        }
        return s;
    }

    public static void removeCache(){
        // Without a context the call does nothing. The stamps saved through saveObject are left in
        // place, but clearing the strings already forces a new query, which writes a new stamp.
        if( AppPermissionSwitcher.context!= null) {
            SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=preferences.edit();
            editor.remove("SSID");
            editor.remove("MacAddress");
            editor.remove("BSSID");
            editor.commit();
        }
    }

}
