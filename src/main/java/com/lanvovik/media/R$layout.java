/*
 * Holds int identifiers for layout resources, which code passes when it builds a screen or view
 * from a layout. The numbers are compile-time constants copied into their callers, so those
 * callers must be rebuilt after a change. No instances can be made.
 */
package com.lanvovik.media;

public final class R$layout {
  public static final int activity_single_call = 0x7f0c0041;

  public static final int fragment_single_call = 0x7f0c0094;

  public static final int notification_layout = 0x7f0c00f2;

  public static final int rc_voip_activity_single_call = 0x7f0c010d;

  public static final int rc_voip_audio_call_user_info = 0x7f0c010e;

  public static final int rc_voip_call_bottom_connected_button_layout = 0x7f0c010f;

  public static final int rc_voip_call_bottom_connected_button_layout2 = 0x7f0c0110;

  public static final int rc_voip_call_bottom_incoming_button_layout = 0x7f0c0111;

  public static final int rc_voip_call_bottom_incoming_button_layout2 = 0x7f0c0112;

  public static final int rc_voip_float_box = 0x7f0c0113;

  public static final int rc_voip_video_call_user_info = 0x7f0c0114;

  private R$layout() {}
}
