/*
 * Stands in for NetworkInterface.getHardwareAddress, returning an address cached per interface
 * name through AppPermissionSwitcher's object store. The real interface is queried only when
 * nothing is stored, and the stored value has no expiry.
 */
package com.dortefen.permission;

import android.content.Context;
import android.util.Log;

import com.dortefen.zp.AppPermissionSwitcher;

import java.net.NetworkInterface;
import java.net.SocketException;

public class NetWorkInterfaceProxy {
    /**
     * ASM Hook 工具类
     * 用于获取网络硬件地址hardwareAddress的代理
     */
    public static String TAG = "ASM:HOOK:NetWorkInterfaceProxy";
    private static String prefix = "NETWORKINTER_SHARED";
    /**
     * NetworkInterface.getHardwareAddress
     */
    public static byte[] getHardwareAddress(NetworkInterface networkInterface) throws SocketException{
        Log.i(TAG,"getHardwareAddress");
        AppPermissionSwitcher.context.getSharedPreferences(prefix, Context.MODE_PRIVATE);
        // Keys are per interface, e.g. "hardwareAddress_wlan0", so each interface keeps its own
        // address.
        String key = "hardwareAddress_" + networkInterface.getName();
        byte[] hardwareAddress = (byte[]) AppPermissionSwitcher.readObject(prefix, key);
        if(hardwareAddress == null){
            // A SocketException from the real query propagates before anything is saved.
            hardwareAddress = networkInterface.getHardwareAddress();
            AppPermissionSwitcher.saveObject(hardwareAddress,prefix,key);
        }
        return hardwareAddress;
    }
}
