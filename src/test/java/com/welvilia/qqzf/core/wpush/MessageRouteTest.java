/*
 * Drives a tapped vivo push notification through the app's message handling, on top of the shared
 * push test base, with a stored user and a started client. A message's own link opens in the web
 * view, and the tap is reported to the stub server. A message with custom_info_type 1 opens the
 * production URL instead.
 */
package com.welvilia.qqzf.core.wpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.dortefen.wbpush.PushTestBase;
import com.welvilia.qqzf.core.utils.EnvironmentSettings;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class MessageRouteTest extends PushTestBase {

    /** ARouter keeps its first Application in statics that outlive a test; this test's one takes its place. */
    @Before
    public void startARouterWithThisTestsApplication() throws Exception {
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
    }

    private Intent nextScreen() throws Exception {
        // peek waits for a start without removing it, then get removes the Intent, so the next
        // call sees the next start.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aTappedMessageOpensItsLinkInTheWebView() throws Exception {
        // The stored wUnionId equals the second argument given to message(...) below.
        SPUtils.getInstance().put("userinfo", "{\"wUnionId\":\"u1\"}");
        start();
        deviceId();
        tapVivo(message("m12", "u1"));
        Intent screen = nextScreen();
        assertEquals("com.welvilia.qqzf.core.webview.WebViewActivity", screen.getComponent().getClassName());
        assertEquals("https://example.com/m12", screen.getStringExtra("link"));
        await(() -> server.messageReports.stream().anyMatch(r -> r.optString("msgid").equals("m12") && r.optString("op").equals("2")));

        tapVivo(message("m13", "u1").put("custom_info_type", 1));
        assertEquals(EnvironmentSettings.PROD.getUrl(), nextScreen().getStringExtra("link"));
    }
}
