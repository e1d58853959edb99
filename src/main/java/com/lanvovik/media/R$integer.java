/*
 * Holds int identifiers for three integer resources; each identifier is not the resource's value
 * itself.
 */
package com.lanvovik.media;

public final class R$integer {
  public static final int rc_audio_encoding_bit_rate = 0x7f0a000e;

  public static final int rc_image_quality = 0x7f0a000f;

  public static final int rc_image_size = 0x7f0a0010;

  private R$integer() {}
}
