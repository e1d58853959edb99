/*
 * Maps color resource names to int identifiers that code passes to resource lookups in place of
 * the names. Each field is a compile-time constant, so any class that reads one copies the number
 * into itself and keeps the old value until that class is rebuilt. Renumbering here alone
 * therefore does not reach existing callers. The private constructor leaves the class as a holder
 * of static values only.
 */
package com.lanvovik.media;

public final class R$color {
  public static final int colorPrimary = 0x7f06004a;

  /**
   * From this field through rc_web_progress_bar the values rise by one in declaration order, with
   * no gaps, while colorPrimary stands apart from that run.
   */
  public static final int rc_ad_file_list_no_select_file_text_state = 0x7f0600ea;

  public static final int rc_ad_file_list_select_file_text_state = 0x7f0600eb;

  public static final int rc_conversation_list_divider_color = 0x7f0600ec;

  public static final int rc_conversation_top_bg = 0x7f0600ed;

  public static final int rc_draft_color = 0x7f0600ee;

  public static final int rc_input_bg = 0x7f0600ef;

  public static final int rc_input_gap_color = 0x7f0600f0;

  public static final int rc_location_text = 0x7f0600f1;

  public static final int rc_mentioned_color = 0x7f0600f2;

  public static final int rc_message_user_name = 0x7f0600f3;

  public static final int rc_normal_bg = 0x7f0600f4;

  public static final int rc_notice_normal = 0x7f0600f5;

  public static final int rc_notice_text = 0x7f0600f6;

  public static final int rc_notice_warning = 0x7f0600f7;

  public static final int rc_notification_bg = 0x7f0600f8;

  public static final int rc_plugins_bg = 0x7f0600f9;

  public static final int rc_read_receipt_status = 0x7f0600fa;

  public static final int rc_text_color_primary = 0x7f0600fb;

  public static final int rc_text_color_primary_inverse = 0x7f0600fc;

  public static final int rc_text_color_secondary = 0x7f0600fd;

  public static final int rc_text_color_tertiary = 0x7f0600fe;

  public static final int rc_text_voice = 0x7f0600ff;

  public static final int rc_voice_cancel = 0x7f060100;

  public static final int rc_voice_color = 0x7f060101;

  public static final int rc_voice_color_left = 0x7f060102;

  public static final int rc_voice_color_right = 0x7f060103;

  public static final int rc_voip_background_color = 0x7f060104;

  public static final int rc_voip_check_disable = 0x7f060105;

  public static final int rc_voip_check_enable = 0x7f060106;

  public static final int rc_web_progress_bar = 0x7f060107;

  private R$color() {}
}
