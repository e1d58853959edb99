/*
 * Returns a new random version-4 UUID in its 36-character dashed text form on every call.
 */
package com.lanvovik.media.util;

import java.util.UUID;

public class IdGenerator {

    public static String newId() {
        return UUID.randomUUID().toString();
    }
}
