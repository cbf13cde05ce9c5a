package com.dortefen.wbpush.suppliers.oppo;

import android.content.Context;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.VendorPushSupplier;
import com.heytap.mcssdk.PushManager;

import fenmeza.OppoSupplier;

/**
 * The OPPO (Heytap) channel: registers when Push starts; its token and notification status reach
 * the dispatcher.
 */
public final class PushSupplierForOppo extends VendorPushSupplier {
    public OppoSupplier engine;

    @Override
    public String getPushType() {
        return "oppo";
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        // Each initPush replaces the engine and registers again.
        engine = new OppoSupplier(context);
        engine.register2();
    }

    /** Asks the push service whether the app may post notifications; it answers the register callback. */
    public static void getNotificationStatus() {
        // Static, so it needs no instance or engine. The answer arrives later, not as a return
        // value.
        PushManager.getInstance().getNotificationStatus();
    }
}
