/*
 * Singleton composite that keeps one IPushSupplier per push type and passes each lifecycle call on
 * to all of them. Suppliers are keyed by their getPushType(), so adding a second supplier with the
 * same type replaces the first. Calls go out in HashMap order, which is unspecified. Nothing here
 * synchronizes access to the map.
 */
package com.dortefen.wbpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.supplier.IPushSupplier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class PushSupplier implements IPushSupplier {
    public static final String TAG = "PushSupplier";

    private final Map<String, IPushSupplier> supplierMap;
    /**
     * The instance is created when getInstance first touches InstanceHolder, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static PushSupplier instance = new PushSupplier();
    }

    private PushSupplier() {
        supplierMap = new HashMap<>();
    }

    public static PushSupplier getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * A null supplier is ignored. HashMap accepts a null key, so a supplier whose type is null is
     * stored under null.
     */
    public void addSupplier(IPushSupplier supplier) {
        if (null != supplier) {
            supplierMap.put(supplier.getPushType(), supplier);
        }
    }

    public void addSuppliers(IPushSupplier... suppliers) {
        if (null != suppliers) {
            for (IPushSupplier p : suppliers) {
                addSupplier(p);
            }
        }
    }

    /**
     * The composite itself reports the empty type.
     */
    @Override
    public String getPushType() {
        return "";
    }

    /**
     * Returns the map's live key view, so it reflects later adds, and removing a key from it
     * removes that supplier.
     */
    public Set<String> getPushTypes() {
        return supplierMap.keySet();
    }

    public IPushSupplier getSupplier(String pushType) {
        return supplierMap.get(pushType);
    }

    public boolean hasSupplier(String pushType) {
        return supplierMap.containsKey(pushType);
    }

    /**
     * Unlike onGetDeviceID, an exception from one supplier here stops the loop and reaches the
     * caller, so the suppliers after it are skipped.
     */
    @Override
    public void initPush(Context context, PushConfig config) {
        for (IPushSupplier supplier : supplierMap.values()) {
            supplier.initPush(context, config);
        }
    }

    @Override
    public void onConnectService(Activity activity) {
        for (IPushSupplier supplier : supplierMap.values()) {
            supplier.onConnectService(activity);
        }
    }

    /**
     * Each supplier is called inside its own try, so a failing supplier is logged and the rest
     * still get the call.
     */
    @Override
    public void onGetDeviceID(Context context, PushConfig config) {
        for (IPushSupplier supplier : supplierMap.values()) {
            try {
                supplier.onGetDeviceID(context, config);
            } catch (Exception e) {
                PLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Stops at the first supplier that claims the intent and returns true. A null activity or
     * intent, or no supplier claiming it, gives false.
     */
    @Override
    public boolean onIntentArrived(Activity context, Intent intent) {
        if (null != context && null != intent) {
            for (IPushSupplier supplier : supplierMap.values()) {
                if (supplier.onIntentArrived(context, intent)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(Context activity) {
        for (IPushSupplier supplier : supplierMap.values()) {
            supplier.onPermissionsGranted(activity);
        }
    }

    @Override
    public void onPrivacyGrant(Context activity, boolean privacyPolicy) {
        for (IPushSupplier supplier : supplierMap.values()) {
            supplier.onPrivacyGrant(activity, privacyPolicy);
        }
    }

}
