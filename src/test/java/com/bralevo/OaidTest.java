/*
 * Checks what getHttpConfig hands to its JavaScript callback when the device identifier SDK fails
 * to start: the config map has no "oaid" key, yet "machine" still carries MainApplication's user
 * UUID. The start-up log under the "DemoHelper" tag is read after the activity has started.
 * tearDown resets the services and the shared test state so later tests start without them.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bralevo.config.Config;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The OAID that MainApplication asks the MSA SDK for, as getHttpConfig sends it. */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    public void theRefusedCertificateLeavesNoOaidWhileTheDeviceUuidIsSent() {
        MainActivity activity = TestSupport.startMain().get();
        MyNativeModule module = TestSupport.module(activity);
        PrefsUtils.putString(activity, Config.AGREE_WITH, "215");
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getHttpConfig(answer);
        // JsCallback keeps what the module passed back, and last() is the config map from this
        // call.
        ReadableMap config = (ReadableMap) answer.last();
        // The MSA SDK refuses the certificate (a licence this app does not hold here) at start.
        assertTrue(ShadowLog.getLogsForTag("DemoHelper").stream()
                .anyMatch(log -> log.msg.equals("getDeviceIds: cert init failed")));
        assertFalse(config.hasKey("oaid"));
        assertEquals(MainApplication.getUserUUID(), config.getString("machine"));
    }
}
