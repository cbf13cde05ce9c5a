/*
 * Builds a new Huawei engine each time Push starts and keeps it in a public field, replacing any
 * earlier one. The other lifecycle calls fall through to the empty defaults.
 */
package com.dortefen.wbpush.suppliers.huawei;

import android.content.Context;

import com.dortefen.wbpush.PushConfig;
import com.dortefen.wbpush.suppliers.VendorPushSupplier;

import telvato.HuaweiSupplier;

/**
 * The Huawei channel; its engine does no registration yet.
 */
public final class PushSupplierForHuawei extends VendorPushSupplier {
    public HuaweiSupplier engine;

    @Override
    public String getPushType() {
        return "huawei";
    }

    @Override
    public void initPush(Context context, PushConfig config) {
        engine = new HuaweiSupplier(context);
    }
}
