/*
 * Keeps a rolling per-day visit bitmask in CIPStorageCenter. recordVisit loads the stored bits and
 * the last timestamp, and updateRecord shifts in the elapsed days, sets bit 0 for today, and saves
 * the mask, the timestamp, the active-day count and the days since first use. Days are whole epoch
 * days in UTC.
 */
package com.meituan.android.cipstoragemetrics;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Calendar;

class UserFrequency {

  public FrequencyRecord record;
  public CIPStorageCenter storage;

  public UserFrequency() {
  }

  /**
   * Synchronized on the class, so overlapping calls cannot both read the same stored mask before
   * either one writes.
   */
  public static synchronized void recordVisit(CIPStorageCenter storageCenter, long curTime) {
    long bits = storageCenter == null ? 0L : storageCenter.getLong("frequency_record", 0L);
    long timestamp = storageCenter == null ? 0L : storageCenter.getLong("frequency_timestamp", 0L);
    UserFrequency userFrequency = new UserFrequency();
    userFrequency.record = new FrequencyRecord(bits, timestamp);
    userFrequency.storage = storageCenter;
    userFrequency.updateRecord(curTime);

  }

  public static long getStartOfDay() {
    Calendar calendar = Calendar.getInstance();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  public final void updateRecord(long curTime) {
    boolean isFirstRecord = this.record.timestamp == 0L;
    if (isFirstRecord) {
      this.storage.setLong("first_record_timestamp", curTime);
    }

    boolean dirty = false;
    // 计算前一次天数据
    FrequencyRecord old = this.record;
    long oldTimestampDays = old.timestamp / 86400000L;
    long newTimestampDays = curTime / 86400000L;
    long diffDays = newTimestampDays - oldTimestampDays;
    if (diffDays > 0L) {
      dirty = true;
      // A Java shift masks its count to 6 bits, so a gap of 64 days or more restarts the mask with
      // only today set. For example, 0b101 after a 2-day gap becomes 0b10101.
      if (diffDays >= 64L) {
        old.bits = 1L;
      } else {
        old.bits <<= (int) diffDays;
        old.bits |= 1L;
      }
    }

    if (!dirty) {
      return;
    }
    if (this.storage != null) {
      this.storage.setLong("frequency_record", old.bits);
      this.storage.setLong("frequency_timestamp", curTime);
      // 只统计最近 30 天
      this.storage.setInteger("active_days", java.lang.Long.bitCount(this.record.bits << 34));
      if (isFirstRecord) {
        this.storage.setLong("days_since_first_use", 0L);
      } else {
        long firstRecordTimeStamps = this.storage.getLong("first_record_timestamp", 0L);
        long diffDaysWithFirstRecord = newTimestampDays - firstRecordTimeStamps / 86400000L;
        this.storage.setLong("days_since_first_use", diffDaysWithFirstRecord);
      }

    }
  }

}
