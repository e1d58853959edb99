/*
 * Maps string resource names to int identifiers, and code resolves each identifier to its text at
 * run time. The text can therefore change without touching these numbers. A change to a number,
 * though, needs every reading class rebuilt, because the constants are copied into those classes.
 * The private constructor blocks instances, leaving only static fields.
 */
package com.lanvovik.media;

public final class R$string {
  public static final int app_name = 0x7f0e0032;

  /**
   * From rc_audio_call_on_going through rc_voip_video_no_response the values rise by one in
   * declaration order, with no gaps, while app_name stands apart from that run.
   */
  public static final int rc_audio_call_on_going = 0x7f0e00c4;

  public static final int rc_call_on_going = 0x7f0e00c5;

  public static final int rc_init_failed = 0x7f0e00c6;

  public static final int rc_location_sharing_ended = 0x7f0e00c7;

  public static final int rc_media_message_default_save_path = 0x7f0e00c8;

  public static final int rc_notification_new_msg = 0x7f0e00c9;

  public static final int rc_notification_new_plural_msg = 0x7f0e00ca;

  public static final int rc_notification_ticker_text = 0x7f0e00cb;

  public static final int rc_quit_custom_service = 0x7f0e00cc;

  public static final int rc_video_call_on_going = 0x7f0e00cd;

  public static final int rc_voip_answer = 0x7f0e00ce;

  public static final int rc_voip_audio = 0x7f0e00cf;

  public static final int rc_voip_audio_call_inviting = 0x7f0e00d0;

  public static final int rc_voip_audio_ended = 0x7f0e00d1;

  public static final int rc_voip_audio_no_response = 0x7f0e00d2;

  public static final int rc_voip_call_busy = 0x7f0e00d3;

  public static final int rc_voip_call_connecting = 0x7f0e00d4;

  public static final int rc_voip_call_hangup = 0x7f0e00d5;

  public static final int rc_voip_call_interrupt = 0x7f0e00d6;

  public static final int rc_voip_call_network_error = 0x7f0e00d7;

  public static final int rc_voip_call_no_response = 0x7f0e00d8;

  public static final int rc_voip_call_other = 0x7f0e00d9;

  public static final int rc_voip_call_start_fail = 0x7f0e00da;

  public static final int rc_voip_call_started = 0x7f0e00db;

  public static final int rc_voip_call_terminalted = 0x7f0e00dc;

  public static final int rc_voip_call_time_length = 0x7f0e00dd;

  public static final int rc_voip_call_waiting = 0x7f0e00de;

  public static final int rc_voip_camera = 0x7f0e00df;

  public static final int rc_voip_disable_camera = 0x7f0e00e0;

  public static final int rc_voip_enable_camera = 0x7f0e00e1;

  public static final int rc_voip_failed = 0x7f0e00e2;

  public static final int rc_voip_float_window_not_allowed = 0x7f0e00e3;

  public static final int rc_voip_handfree = 0x7f0e00e4;

  public static final int rc_voip_hangup = 0x7f0e00e5;

  public static final int rc_voip_message_audio = 0x7f0e00e6;

  public static final int rc_voip_message_video = 0x7f0e00e7;

  /**
   * The rc_voip_mo_ group has three entries and the rc_voip_mt_ group has four. Only the mt_ group
   * has a busy entry, and rc_voip_call_busy is a separate identifier from it.
   */
  public static final int rc_voip_mo_cancel = 0x7f0e00e8;

  public static final int rc_voip_mo_no_response = 0x7f0e00e9;

  public static final int rc_voip_mo_reject = 0x7f0e00ea;

  public static final int rc_voip_mt_busy = 0x7f0e00eb;

  public static final int rc_voip_mt_cancel = 0x7f0e00ec;

  public static final int rc_voip_mt_no_response = 0x7f0e00ed;

  public static final int rc_voip_mt_reject = 0x7f0e00ee;

  public static final int rc_voip_mute = 0x7f0e00ef;

  public static final int rc_voip_participant_users = 0x7f0e00f0;

  public static final int rc_voip_pay = 0x7f0e00f1;

  public static final int rc_voip_remote_switch_to_audio = 0x7f0e00f2;

  public static final int rc_voip_select_member = 0x7f0e00f3;

  public static final int rc_voip_switch_to_audio = 0x7f0e00f4;

  public static final int rc_voip_video = 0x7f0e00f5;

  public static final int rc_voip_video_call_inviting = 0x7f0e00f6;

  public static final int rc_voip_video_ended = 0x7f0e00f7;

  public static final int rc_voip_video_no_response = 0x7f0e00f8;

  /**
   * The voip_ entries form their own run of rising values above all the rc_ ones, so the two
   * groups differ by range as well as by prefix. voip_available_minutes and
   * voip_available_minutes2 are distinct identifiers, and code must pick one explicitly by name.
   */
  public static final int voip_available_minutes = 0x7f0e015c;

  public static final int voip_available_minutes2 = 0x7f0e015d;

  public static final int voip_balance_not_enough = 0x7f0e015e;

  public static final int voip_charing_failed = 0x7f0e015f;

  public static final int voip_no_permission_camera = 0x7f0e0160;

  public static final int voip_no_permission_record_audio = 0x7f0e0161;

  public static final int voip_remote_user_hangup = 0x7f0e0162;

  private R$string() {}
}
