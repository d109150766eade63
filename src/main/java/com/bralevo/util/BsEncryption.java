/*
 * Encrypts a string into one line of Base64 ciphertext with AES and the fixed KEY constant. Each
 * call builds a fresh Cipher, so no state is kept between calls.
 */
package com.bralevo.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 下单参数加密：AES（ECB/PKCS5Padding），结果为 Base64
 */
public class BsEncryption {
    /**
     * AES-128 密钥（16字节），与服务端一致
     */
    public static final String KEY = "YOUR_ORDER_KEY16";

    public static String encrypt(String content) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16-, 24- or 32-byte keys, so a KEY whose UTF-8 encoding has another
        // length makes init throw InvalidKeyException.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
        // PKCS5 padding always adds 1 to 16 bytes, so a 16-byte input becomes 32 bytes of
        // ciphertext; NO_WRAP keeps the Base64 text free of line breaks.
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
