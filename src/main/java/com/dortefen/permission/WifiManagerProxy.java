package com.dortefen.permission;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.dortefen.zp.AppPermissionSwitcher;

import java.util.Date;
import java.util.List;

public class WifiManagerProxy {
    public static String TAG = "ASM:HOOK:WifiManager";
    public static WifiInfo info;
    public static List<ScanResult> scanResults;
    /**
     * Stamps of when info and scanResults were last fetched, set by the getters below together
     * with each value.
     */
    public static Date infoState ,scanResultsDate;

    public static WifiInfo getConnectionInfo(WifiManager instance){
        Log.d(TAG, "getConnectionInfo: " + AppPermissionSwitcher.isLocationEnable());
        // A null result leaves info null, so the next call queries again; each caller gets the
        // same held object.
        if(info == null ) {
            info = instance.getConnectionInfo();
            infoState = new Date();
        } else if(infoState != null
                && (AppPermissionSwitcher.computeTime(infoState,new Date()) > AppPermissionSwitcher.invalidTime)) {
            info = instance.getConnectionInfo();
            infoState = new Date();
        }
        return info;
    }

    public static List<ScanResult> getScanResults(WifiManager instance){
        Log.d(TAG, "getScanResults: " + AppPermissionSwitcher.isLocationEnable());
        // Same rule as getConnectionInfo, so every caller within invalidTime shares one result
        // list.
        if(scanResults == null ) {
            scanResults = instance.getScanResults();
            scanResultsDate = new Date();
        } else if(scanResultsDate != null
                && (AppPermissionSwitcher.computeTime(scanResultsDate,new Date()) > AppPermissionSwitcher.invalidTime)) {
            scanResults = instance.getScanResults();
            scanResultsDate = new Date();
        }
        return scanResults;
    }
}
