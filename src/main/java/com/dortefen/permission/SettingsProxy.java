package com.dortefen.permission;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.dortefen.zp.AppPermissionSwitcher;

public class SettingsProxy {
    /**
     * ASM Hook 工具类，用于拦截Setting方法的代理类
     * 获取安卓ID时会缓存结果
     */
    public static String TAG = "ASM:HOOK:SettingProxy";
    private static String prefix = "SETTING_SECURE";
    /**
     * c为ContentResolver，s为设置项名称，仅android_id会被缓存
     * Setting.Secure.getString
     */
    public static String getString(ContentResolver c,String s) {
        Log.i(TAG,"getString " + s);
        if(!Settings.System.ANDROID_ID.equals(s)) {
            return Settings.Secure.getString(c, s);
        }
        // AppPermissionSwitcher.context must already be set; it is used here without a null check.
        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String preDeviceId=preferences.getString(s, null);//先读缓存
        if(preDeviceId==null){
            //取数据并写入缓存
            preDeviceId =  Settings.Secure.getString(c, s);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString(s, preDeviceId);
            // commit writes synchronously; a null value from the provider counts as a removal in
            // SharedPreferences, so the next call queries again.
            editor.commit();

        }
        return preDeviceId;
    }

    /**
     * Setting.System.getString
    */
    public static String getSystemString(ContentResolver c,String s) {
        Log.i(TAG,"getSystemString " + s);
        if(!Settings.System.ANDROID_ID.equals(s)) {

            return Settings.System.getString(c, s);
        }

        SharedPreferences preferences = AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        String preDeviceId=preferences.getString(s, null);//先读缓存
        // Logs the name and cached value run together with no separator.
        Log.i(TAG,"getSystemString " + s + preDeviceId);
        if(preDeviceId==null){
            //取数据并写入缓存
            preDeviceId =  Settings.System.getString(c, s);
            SharedPreferences.Editor editor=preferences.edit();
            editor.putString(s, preDeviceId);
            editor.commit();
        }
        return preDeviceId;
    }
}
