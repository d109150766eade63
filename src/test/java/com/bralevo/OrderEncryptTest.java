/*
 * Checks that orderEncrypt returns the order JSON as Base64 AES ciphertext under BsEncryption.KEY,
 * by decrypting it separately with the plain JCE cipher and comparing the result with the input.
 */
package com.bralevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.bralevo.util.BsEncryption;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The bridge module's order encryption, as JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
public class OrderEncryptTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void orderTextComesBackEncryptedWithTheOrderKey() throws Exception {
        MyNativeModule module = TestSupport.module(TestSupport.startMain().get());
        // The Chinese note makes the round trip also cover UTF-8 encoding of non-ASCII text on
        // both sides.
        String order = "{\"contract\":\"EURUSD\",\"tradeType\":\"1\",\"money\":\"100\",\"note\":\"买入\"}";
        String encrypted = module.orderEncrypt(order);
        assertNotEquals(order, encrypted);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // ECB with PKCS5 padding takes no IV, so the key alone must bring back the text; the UTF-8
        // bytes of the key string are used as the AES key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BsEncryption.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        assertEquals(order, new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));
    }
}
