/*
 * Holds the int identifier of one raw resource, voip_outgoing_ring.
 */
package com.lanvovik.media;

public final class R$raw {
  public static final int voip_outgoing_ring = 0x7f0d002a;

  private R$raw() {}
}
