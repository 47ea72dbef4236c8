/*
 * Encrypts a string with AES under a key derived from a passphrase of any length, and returns
 * Base64 text on one line.
 */
package com.galnelor.doc.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具
 */
public class EncryptionUtils {

    /**
     * AES/ECB/PKCS5Padding，密钥为 key 的 SHA-256 前 16 字节，结果 Base64（NO_WRAP）。
     */
    public static String encryptToBase64(String text, String key) {
        try {
            // Hashing turns a key of any length into 32 bytes, and the first 16 of them form an
            // AES-128 key.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"));
            // With ECB there is no IV, so the same text and key always give the same output.
            // Padding rounds up to whole 16-byte blocks, so 10 bytes of text become 16 bytes,
            // which is 24 Base64 characters.
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
