/*
 * Checks that the push token of the manufacturer set through ShadowBuild reaches the server under
 * the current device id. In the first case the value must equal the vendor client's registration
 * id. In the second case it must equal the reg_id the vendor flow saved in preferences after
 * registering with the access keys the server returns with the device id.
 */
package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;

import com.vivo.push.PushClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class TokenBindTest extends PushTestBase {

    @Test
    public void vendorTokenIsBoundToTheDeviceId() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        start();
        String deviceId = deviceId();
        await(() -> server.device(deviceId).tokens.containsKey("vivo"));
        assertEquals(PushClient.getInstance(app).getRegId(), server.device(deviceId).tokens.get("vivo"));
        await(() -> heard.contains("error " + ErrorCode.REGISTER_PUSH_OK + " 推送注册成功"));
    }

    @Test
    public void miPushRegistersWithTheKeysFromTheDeviceIdReply() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // setAccess comes before start() so the device-id reply already carries the app id and key
        // that registration needs.
        server.setAccess("mi", "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        start();
        String deviceId = deviceId();
        await(() -> server.device(deviceId).tokens.containsKey("mi"));
        assertEquals(app.getSharedPreferences("mipush_stand_in", 0).getString("reg_id", null), server.device(deviceId).tokens.get("mi"));
    }
}
