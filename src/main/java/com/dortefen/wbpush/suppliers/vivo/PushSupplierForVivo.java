package com.dortefen.wbpush.suppliers.vivo;

import android.content.Context;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.VendorPushSupplier;

import belderen.VivoPushSupplier;

/**
 * The vivo channel: registers with vivo push when Push starts; its token reaches the dispatcher.
 */
public final class PushSupplierForVivo extends VendorPushSupplier {
    public VivoPushSupplier engine;

    @Override
    public String getPushType() {
        return "vivo";
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        // Each initPush builds a new engine and registers again. The token arrives later, not from
        // this call.
        engine = new VivoPushSupplier(context);
        engine.doRegister();
    }
}
