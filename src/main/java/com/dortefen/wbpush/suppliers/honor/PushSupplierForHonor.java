package com.dortefen.wbpush.suppliers.honor;

import android.content.Context;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.VendorPushSupplier;
import com.hihonor.push.sdk.HonorPushClient;

import dratelio.HonorStatusCallback;
import dratelio.HonorTokenCallback;

/**
 * The Honor channel: on Honor phones asks for the push token and the notification centre status
 * when Push starts.
 */
public final class PushSupplierForHonor extends VendorPushSupplier {
    @Override
    public String getPushType() {
        return "honor";
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        HonorPushClient client = HonorPushClient.getInstance();
        // On phones without Honor push, nothing is set up and neither token nor status is
        // requested.
        if (!client.checkSupportHonorPush(context)) return;
        // The client is set up before both requests are made.
        client.init(context, true);
        client.getPushToken(new HonorTokenCallback());
        client.getNotificationCenterStatus(new HonorStatusCallback());
    }
}
