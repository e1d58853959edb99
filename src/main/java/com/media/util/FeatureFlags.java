/*
 * Feature switch; isEnabled always returns false, so callers take their disabled path.
 */
package com.media.util;

public class FeatureFlags {

    public static boolean isEnabled() {
        return false;
    }
}
