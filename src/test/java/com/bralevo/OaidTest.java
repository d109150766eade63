package com.bralevo;

import static org.junit.Assert.assertEquals;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The OAID that MainApplication asks the MSA SDK for, as getHttpConfig sends it. */
@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    @After
    public void tearDown() {
        TestSupport.resetServices();
        TestSupport.reset();
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void theOaidTheDeviceReportsAtStartIsSentWithTheHttpConfig() {
        // A device with an OAID provider; the application starts after this.
        MdidSdkHelper.setOaidForTest("oaid-device-1");
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        module.getHttpConfig(answer);
        assertEquals("oaid-device-1", ((ReadableMap) answer.last()).getString("oaid"));
    }
}
