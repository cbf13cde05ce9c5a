package com.dortefen.wmda;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.dortefen.wmda.crypto.CryptoUtils;
import com.dortefen.wmda.data.BaseProto;
import com.dortefen.wmda.data.EventProto;
import com.dortefen.wmda.server.WmdaServer;
import com.welvilia.qqzf.QqzfApplication;
import com.welvilia.qqzf.core.wmda.WmdaKt;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WmdaTest {
    private static WmdaServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new WmdaServer("your-wmda-app-id", CryptoUtils.KEY);
        System.setProperty("wmda.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wmda.server");
        server.close();
    }

    @Before
    public void acceptPrivacy() {
        SPUtils.getInstance().put("companyUuid", "company-1");
        SPUtils.getInstance().put("employeeUuid", "employee-1");
        server.clear();
        ((QqzfApplication) RuntimeEnvironment.getApplication()).onPrivacyAccepted();
    }

    @Test
    public void customEventGoesToTheServerWithItsExtrasAndTheUser() throws Exception {
        Map<String, String> extra = new HashMap<>();
        extra.put("from", "home");
        extra.put("companyUuid", "given");
        WmdaKt.buriedPointWithExtra(4711, extra);

        List<EventProto.Event> events = server.awaitEvents(1, 10000);
        assertEquals(1, events.size());
        EventProto.Event event = events.get(0);
        assertEquals(EventProto.Event.CUSTOM, event.type);
        assertEquals("4711", event.eventId);
        Map<String, String> kv = new HashMap<>();
        for (BaseProto.Attribute attribute : event.custom.kv) {
            kv.put(attribute.key, attribute.value);
        }
        assertEquals("home", kv.get("from"));
        assertEquals("company-1", kv.get("companyUuid"));
        assertEquals("employee-1", kv.get("employeeUuid"));
        assertEquals("employee-1", event.base.user.userId);
        assertEquals("Android", event.base.device.os);
    }
}
