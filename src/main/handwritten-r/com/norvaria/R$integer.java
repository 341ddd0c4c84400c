/*
 * Five integer ids sharing the 0x7f0b prefix; values rise with name order but skip numbers, e.g.
 * 0x7f0b0001 to 0x7f0b0004.
 */
package com.norvaria;

public final class R$integer {
  public static int abc_config_activityDefaultDur = 0x7f0b0000;

  public static int abc_config_activityShortDur = 0x7f0b0001;

  public static int cancel_button_image_alpha = 0x7f0b0004;

  public static int config_tooltipAnimTime = 0x7f0b0006;

  public static int status_bar_notification_info_maxnum = 0x7f0b0048;

  private R$integer() {}
}
