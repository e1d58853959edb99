/*
 * Holds int identifiers for drawable resources, one static constant per image or selector name,
 * for code that needs the picture rather than its name. As compile-time constants, the values are
 * copied into every class that reads them, so a changed number only takes effect in a caller once
 * that caller is recompiled. The class has no state and no instances; the private constructor
 * keeps it a pure holder of constants.
 */
package com.lanvovik.media;

public final class R$drawable {
  /**
   * fc_gift, ic_pay and ic_user_avatar_default come before the rc_voip_ block in value as well as
   * in declaration order.
   */
  public static final int fc_gift = 0x7f08016b;

  public static final int ic_pay = 0x7f08020c;

  public static final int ic_user_avatar_default = 0x7f080236;

  public static final int rc_ic_video_selector = 0x7f080327;

  /**
   * Several names come in sets, such as rc_voip_audio_answer with a _hover form and a _selector
   * form. Each member of a set is its own identifier, so replacing one does not change the others.
   */
  public static final int rc_voip_audio_answer = 0x7f080328;

  public static final int rc_voip_audio_answer_hover = 0x7f080329;

  public static final int rc_voip_audio_answer_selector = 0x7f08032a;

  public static final int rc_voip_audio_left_cancel = 0x7f08032b;

  public static final int rc_voip_audio_left_connected = 0x7f08032c;

  public static final int rc_voip_audio_right_cancel = 0x7f08032d;

  public static final int rc_voip_audio_right_connected = 0x7f08032e;

  public static final int rc_voip_camera = 0x7f080330;

  public static final int rc_voip_camera_hover = 0x7f080331;

  public static final int rc_voip_camera_selector = 0x7f080332;

  public static final int rc_voip_checkbox = 0x7f080333;

  public static final int rc_voip_disable_camera = 0x7f080334;

  public static final int rc_voip_disable_camera_hover = 0x7f080335;

  public static final int rc_voip_float_audio = 0x7f080336;

  public static final int rc_voip_float_bg = 0x7f080337;

  public static final int rc_voip_float_video = 0x7f080338;

  public static final int rc_voip_handfree = 0x7f080339;

  public static final int rc_voip_handfree_hover = 0x7f08033a;

  public static final int rc_voip_hang_up = 0x7f08033b;

  public static final int rc_voip_hang_up_hover = 0x7f08033c;

  public static final int rc_voip_hangup_selector = 0x7f08033d;

  public static final int rc_voip_icon_add = 0x7f08033e;

  public static final int rc_voip_icon_camera = 0x7f08033f;

  public static final int rc_voip_icon_checkbox_checked = 0x7f080340;

  public static final int rc_voip_icon_checkbox_hover = 0x7f080341;

  public static final int rc_voip_icon_checkbox_normal = 0x7f080342;

  public static final int rc_voip_icon_input_video = 0x7f080343;

  public static final int rc_voip_icon_input_video_pressed = 0x7f080344;

  public static final int rc_voip_minimize = 0x7f080345;

  public static final int rc_voip_mute = 0x7f080346;

  public static final int rc_voip_mute_hover = 0x7f080347;

  public static final int rc_voip_mute_selector = 0x7f080348;

  public static final int rc_voip_mute_video_selector = 0x7f080349;

  public static final int rc_voip_phone = 0x7f08034a;

  public static final int rc_voip_speaker_selector = 0x7f08034b;

  public static final int rc_voip_switch_camera = 0x7f08034c;

  public static final int rc_voip_vedio_answer_selector = 0x7f08034d;

  public static final int rc_voip_video_answer = 0x7f08034e;

  public static final int rc_voip_video_answer_hover = 0x7f08034f;

  public static final int rc_voip_video_left = 0x7f080350;

  public static final int rc_voip_video_right = 0x7f080351;

  /**
   * video_disable and video_enable are declared apart from the rc_voip_ entries and carry higher
   * values than all of them.
   */
  public static final int video_disable = 0x7f0803eb;

  public static final int video_enable = 0x7f0803ec;

  private R$drawable() {}
}
