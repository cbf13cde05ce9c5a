/*
 * Checks that on the vivo channel a registration that reports state 1003, which this test treats
 * as a time-out, sends no token at first, sends the vivo token to the server at least 2000 ms
 * later, and ends with its retry policy cancelled.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortefen.wbpush.suppliers.vivo.PushSupplierForVivo;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class ChannelRetryTest extends PushTestBase {

    @Test
    public void aTimedOutRegistrationIsRetriedAfterTwoSeconds() throws Exception {
        start();
        String deviceId = deviceId();
        PushSupplierForVivo vivo = (PushSupplierForVivo) PushSupplier.getInstance().getSupplier("vivo");
        // The manufacturer is set before the callback, so the retry goes through the vivo channel.
        ShadowBuild.setManufacturer("vivo");
        long timedOut = System.currentTimeMillis();
        vivo.engine.listener.onStateChanged(1003);
        assertFalse(server.device(deviceId).tokens.containsKey("vivo"));
        await(() -> server.device(deviceId).tokens.containsKey("vivo"));
        assertTrue(System.currentTimeMillis() - timedOut >= 2000);
        assertTrue(vivo.engine.retryPolicy.cancelled);
    }
}
