/*
 * Holds int IDs for two boolean resources; the private constructor blocks instances.
 */
package com.lanvovik.media;

public final class R$bool {
  public static final int rc_extension_history = 0x7f050005;

  public static final int rc_typing_status = 0x7f050006;

  private R$bool() {}
}
