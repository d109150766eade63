/*
 * Drives MyNativeModule's fingerprint calls from a MainActivity started through TestSupport, with
 * Robolectric's shadow FingerprintManager standing in for the sensor. Each startIdentify answers
 * its callback once with a code: 0 with no hardware, 1 with hardware but nothing enrolled, 2 on a
 * match and 3 after the third failed try. Hardware and enrolment are answered on the call itself,
 * while matches and failures answer only when the shadow reports an attempt.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;

/** Fingerprint identification, as JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void startIdentifyAnswersWhatTheDeviceLacksElseAMatchOrAFailureAfterThreeTries() throws Exception {
        ShadowFingerprintManager fingerprints = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        TestSupport.JsCallback answer = new TestSupport.JsCallback();
        fingerprints.setIsHardwareDetected(false);
        module.startIdentify(answer);
        assertEquals("0", answer.last());
        fingerprints.setIsHardwareDetected(true);
        module.startIdentify(answer);
        assertEquals("1", answer.last());

        fingerprints.setDefaultFingerprints(1);
        TestSupport.JsCallback match = new TestSupport.JsCallback();
        module.startIdentify(match);
        // With a fingerprint enrolled, the callback waits for an attempt instead of answering at
        // once.
        assertEquals(0, match.calls.size());
        fingerprints.authenticationSucceeds();
        assertEquals(1, match.calls.size());
        assertEquals("2", match.last());

        TestSupport.JsCallback failure = new TestSupport.JsCallback();
        module.startIdentify(failure);
        fingerprints.authenticationFails();
        fingerprints.authenticationFails();
        assertEquals(0, failure.calls.size());
        // The identifier is read by reflection, since only its isIdentifying state shows whether
        // cancel and resume took effect.
        Field field = MyNativeModule.class.getDeclaredField("mFingerprintIdentify");
        field.setAccessible(true);
        FingerprintIdentify identify = (FingerprintIdentify) field.get(module);
        module.cancelIdentify();
        assertFalse(identify.isIdentifying());
        module.resumeIdentify();
        assertTrue(identify.isIdentifying());
        // The two failures before the cancel still count, so this third one ends the tries.
        fingerprints.authenticationFails();
        assertEquals(1, failure.calls.size());
        assertEquals("3", failure.last());
    }
}
