package com.midalio.android.fate_it.utils;

/**
 * Base64 of any file (voice replies); "" when it cannot be read.
 */
public class FileEncoder {

    public static String encodeFile(String path) {
        // Same encoding as images: the whole file is read into memory and encoded as base64
        // without line breaks.
        return ImageEncoder.encodeFile(path);
    }
}
