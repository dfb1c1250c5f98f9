package com.meituan.android.cipstoragemetrics;

/**
 * 用户使用频率记录类
 *
 * <pre>
 * 设计：在一个 long 型变量中以比特位标记用户当天是否有访问行为。若用户访问，则该 bit 为 1，否则为 0。
 * 具体的，long 的最低位（最右侧）表示当天的情况，倒数第2位表示前一天的情况，以此类推。
 * </pre>
 *
 */
class FrequencyRecord {


  /**
   * 状态
   */
  public long bits;

  /**
   * 本次访问时间
   */
  public final long timestamp;

  /**
   * state is the raw day-bit history. A timestamp of 0 marks a record never saved before.
   */
  public FrequencyRecord(long state, long timestamp) {
    this.bits = state;
    this.timestamp = timestamp;
  }
}
