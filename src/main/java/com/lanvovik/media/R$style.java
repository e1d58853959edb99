/*
 * Holds the int identifier of one style resource; no instances exist.
 */
package com.lanvovik.media;

public final class R$style {
  public static final int rc_voip_text_style_style = 0x7f0f0229;

  private R$style() {}
}
