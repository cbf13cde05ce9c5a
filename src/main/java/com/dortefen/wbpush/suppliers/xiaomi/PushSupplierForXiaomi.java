package com.dortefen.wbpush.suppliers.xiaomi;

import android.content.Context;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.VendorPushSupplier;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import belbevo.ParameterManager;
import melvolin.MiPushLogger;

/**
 * The Xiaomi channel: registers with MiPush once the push server has handed out the "mi" keys with
 * the device id; the registration id comes back to MiPushReceiver.
 */
public final class PushSupplierForXiaomi extends VendorPushSupplier {
    @Override
    public String getPushType() {
        // The same "mi" is the access-info key checked in onGetDeviceID below.
        return "mi";
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        // Only MiPush's logger is set here; registration waits for onGetDeviceID, because the
        // access keys arrive with the device id.
        Logger.setLogger(context, new MiPushLogger());
    }

    @Override
    public void onGetDeviceID(Context context, PushConfig config) {
        ParameterManager parameters = ParameterManager.getInstance();
        // Without "mi" keys the channel stays unregistered, and nothing here retries it.
        if (parameters.hasAccessInfo("mi")) {
            MiPushClient.registerPush(context, parameters.getAccessID(), parameters.getAccessKey());
        }
    }
}
