/*
 * Holds int identifiers for view IDs, the values that lookups by ID use to find views inside a
 * layout. Each one is a constant copied into the classes that read it, so callers must be rebuilt
 * to see a changed number. A lookup with an ID that the current layout does not assign finds
 * nothing. The private constructor keeps the class free of instances.
 */
package com.lanvovik.media;

public final class R$id {
  public static final int container = 0x7f0900e0;

  public static final int content_view = 0x7f0900e4;

  public static final int giftLayout = 0x7f090151;

  public static final int img_gift = 0x7f0901c0;

  public static final int iv_bg = 0x7f090242;

  public static final int iv_header = 0x7f090250;

  /**
   * local_video_view_container and remote_video_view_container are separate IDs, so code can
   * address the two containers independently.
   */
  public static final int local_video_view_container = 0x7f0902ea;

  public static final int rc_time = 0x7f090377;

  /**
   * Pairs such as rc_voip_audio_chat and rc_voip_audio_chat_btn are two distinct IDs, so code must
   * name the one its layout actually assigns.
   */
  public static final int rc_voip_audio_chat = 0x7f090378;

  public static final int rc_voip_audio_chat_btn = 0x7f090379;

  public static final int rc_voip_btn = 0x7f09037a;

  public static final int rc_voip_call_answer_btn = 0x7f09037b;

  public static final int rc_voip_call_available_minutes = 0x7f09037c;

  public static final int rc_voip_call_hang_up = 0x7f09037d;

  public static final int rc_voip_call_information = 0x7f09037e;

  public static final int rc_voip_call_large_preview = 0x7f09037f;

  public static final int rc_voip_call_minimize = 0x7f090380;

  public static final int rc_voip_call_mute = 0x7f090381;

  public static final int rc_voip_call_mute_btn = 0x7f090382;

  public static final int rc_voip_call_remind_info = 0x7f090383;

  public static final int rc_voip_call_small_preview = 0x7f090384;

  public static final int rc_voip_camera = 0x7f090385;

  public static final int rc_voip_camera_btn = 0x7f090386;

  public static final int rc_voip_handfree = 0x7f090387;

  public static final int rc_voip_handfree_btn = 0x7f090388;

  public static final int rc_voip_media_type = 0x7f090389;

  public static final int rc_voip_pay = 0x7f09038a;

  public static final int rc_voip_pay_btn = 0x7f09038b;

  public static final int rc_voip_two_btn = 0x7f09038c;

  public static final int rc_voip_user_info = 0x7f09038d;

  public static final int rc_voip_user_name = 0x7f09038e;

  public static final int rc_voip_user_portrait = 0x7f09038f;

  public static final int remote_video_view_container = 0x7f090399;

  public static final int tv1 = 0x7f090472;

  public static final int tv_des = 0x7f0904ac;

  public static final int tv_gift = 0x7f0904bc;

  public static final int tv_name = 0x7f0904f2;

  public static final int tv_num = 0x7f090507;

  private R$id() {}
}
