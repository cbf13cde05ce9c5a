package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.welvilia.qqzf.core.wpush.WPushManager;

import org.junit.Test;

import belbevo.ParameterManager;

import java.util.List;

public class UserBindTest extends PushTestBase {

    @Test
    public void theStoredUserIsBoundAtTheStartAndUnbound() throws Exception {
        SPUtils.getInstance().put("userinfo", "{\"wUnionId\":\"u1\",\"employeeUuid\":\"e1\"}");
        start();
        String deviceId = deviceId();
        await(() -> heard.contains("error " + ErrorCode.BIND_USER_OK + " 用户绑定成功"));
        assertEquals(List.of("u1"), server.device(deviceId).users);

        WPushManager.INSTANCE.bindUsers();
        await(() -> heard.contains("error " + ErrorCode.USERID_HASBINDRE + " 用户已绑定"));

        WPushManager.INSTANCE.unBindUserList();
        await(() -> server.device(deviceId).users.isEmpty() && ParameterManager.getInstance().getSavedUserList(app).isEmpty());
        WPushManager.INSTANCE.unBindUserList();
        await(() -> heard.contains("error " + ErrorCode.NOT_BIND + " 用户未绑定"));
    }

    @Test
    public void aliasesBindAndUnbind() throws Exception {
        start();
        String deviceId = deviceId();
        Push.getInstance().bindAliases("shop-7");
        await(() -> heard.contains("error " + ErrorCode.BIND_ALIAS_OK + " 别名绑定成功"));
        assertTrue(server.device(deviceId).aliases.contains("shop-7"));
        assertEquals("shop-7", belbevo.ParameterManager.getInstance().getSavedAlias(app));

        Push.getInstance().unBindAliases("shop-7");
        await(() -> heard.contains("error " + ErrorCode.UNBIND_ALIAS_OK + " 别名解绑成功"));
        assertTrue(server.device(deviceId).aliases.isEmpty());
    }
}
