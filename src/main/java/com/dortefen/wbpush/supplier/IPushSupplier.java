package com.dortefen.wbpush.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.PushConfig;

/**
 * One push channel (a vendor's push service, or the app's own): Push drives each through these calls.
 */
public interface IPushSupplier {
    /**
     * The vendor channels here each return a fixed name.
     */
    String getPushType();

    void initPush(Context context, PushConfig config);

    void onConnectService(Activity activity);

    void onGetDeviceID(Context context, PushConfig config);

    /**
     * VendorPushSupplier's default returns false.
     */
    boolean onIntentArrived(Activity activity, Intent intent);

    void onPermissionsGranted(Context context);

    void onPrivacyGrant(Context context, boolean privacyPolicy);
}
