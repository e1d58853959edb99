/*
 * Holds int IDs for two XML resources, under the type byte 0x11.
 */
package com.jaltevo.android.tcma;

public final class R$xml {
    public static final int network_security_config = 0x7f110000;
    public static final int provider_paths = 0x7f110001;

    private R$xml() {
    }
}
