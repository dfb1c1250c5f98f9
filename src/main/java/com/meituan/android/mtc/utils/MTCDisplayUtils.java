package com.meituan.android.mtc.utils;

public class MTCDisplayUtils {
  /**
   * Produce an integer equal to {@code value / divisor}, and rounded to the closest integer
   */
  public static int scaleRound(int value, float divisor) {
    // Adding 0.5 before truncating rounds half up for non-negative results, e.g. 15 / 2f = 7.5
    // gives 8.
    return (int) (value / divisor + 0.5f);
  }
}
