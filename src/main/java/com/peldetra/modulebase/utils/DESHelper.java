/*
 * Encrypts a UTF-8 string with DES in ECB mode, PKCS5 padding and a fixed key, and returns Base64
 * without line breaks.
 */
package com.peldetra.modulebase.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密（DES/ECB/PKCS5Padding），结果 Base64 编码
 */
public class DESHelper {

    /**
     * 8 字节密钥（占位值，与服务端约定后替换）
     */
    private static final String KEY = "YOUR_KEY";

    /**
     * PKCS5 always adds padding, so 3 input bytes give one 8-byte block and 12 Base64 characters,
     * and 8 bytes give 16 and 24. Any exception, such as null data or a key shorter than 8 bytes,
     * yields "", which a successful call never returns.
     */
    public static String encrypt(String data) {
        try {
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] bytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
