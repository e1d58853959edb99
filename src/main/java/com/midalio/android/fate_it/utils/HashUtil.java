package com.midalio.android.fate_it.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hex digests for upload signatures: MD5 of a text, SHA-1 of a file.
 */
public class HashUtil {

    public static String digest(String text) {
        // MD5 through HashUtils.hash, not SHA-1.
        return HashUtils.hash(text);
    }

    /** SHA-1 of the file's bytes as lower-case hex, or "" when it cannot be read. */
    public static String fileSha1(String path) {
        // Read in 8 KB chunks, so the file is never held in memory whole.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                sha1.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : sha1.digest()) {
                // Masking with 0xff keeps negative bytes two hex digits long. The 20-byte SHA-1
                // gives 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
