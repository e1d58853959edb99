package com.midalio.android.fate_it.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 as lower-case hex: hash for signatures and stored marks, digest for file names of URLs.
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            // UTF-8 bytes, so the hash is the same on every device. The result is 32 hex
            // characters.
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 is a required algorithm on the Java platform. Any failure becomes an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String text) {
        // Same as hash.
        return hash(text);
    }
}
