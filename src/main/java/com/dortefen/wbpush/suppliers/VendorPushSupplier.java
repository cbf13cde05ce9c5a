/*
 * Gives vendor channels empty defaults for the lifecycle calls after start-up. A subclass then
 * supplies only getPushType and initPush, and overrides any other call it needs.
 */
package com.dortefen.wbpush.suppliers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.supplier.IPushSupplier;

/**
 * A vendor channel that registers when Push starts and otherwise ignores the lifecycle calls.
 */
public abstract class VendorPushSupplier implements IPushSupplier {
    @Override
    public void onConnectService(Activity activity) {
    }

    @Override
    public void onGetDeviceID(Context context, PushConfig config) {
    }

    /**
     * Reports that this channel did not handle the intent.
     */
    @Override
    public boolean onIntentArrived(Activity activity, Intent intent) {
        return false;
    }

    @Override
    public void onPermissionsGranted(Context context) {
    }

    @Override
    public void onPrivacyGrant(Context context, boolean privacyPolicy) {
    }
}
