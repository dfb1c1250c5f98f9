/*
 * Holds per-log-type sizes; `PrefsFlushTask` reads this map and casts each value to `Integer`.
 */
package com.dianping.networklog.stats;

import android.annotation.SuppressLint;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;

@VisibleForTesting
public class LogTypeSizes {
  public final HashMap logTypeSizes = new HashMap<>();

  @SuppressLint("UseSparseArrays")
  public LogTypeSizes() {}
}
