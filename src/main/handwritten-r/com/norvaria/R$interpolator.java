/*
 * Seven interpolator ids from 0x7f0c0000 to 0x7f0c0006 with no gaps, ascending in name order; like
 * the sibling tables they are mutable statics.
 */
package com.norvaria;

public final class R$interpolator {
  public static int btn_checkbox_checked_mtrl_animation_interpolator_0 = 0x7f0c0000;

  public static int btn_checkbox_checked_mtrl_animation_interpolator_1 = 0x7f0c0001;

  public static int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 0x7f0c0002;

  public static int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 0x7f0c0003;

  public static int btn_radio_to_off_mtrl_animation_interpolator_0 = 0x7f0c0004;

  public static int btn_radio_to_on_mtrl_animation_interpolator_0 = 0x7f0c0005;

  /**
   * Sorts after every btn_ name and holds the table's top value.
   */
  public static int fast_out_slow_in = 0x7f0c0006;

  private R$interpolator() {}
}
