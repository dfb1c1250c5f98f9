package com.sankuai.meituan.mapsdk.internal;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Gains only the shared network client set up by BaseSearch.
 */
public final class OutlineConfigManager extends BaseSearch {

  public static String defaultUrl = "";

  public OutlineConfigManager(@NonNull Context context) {
    super(context);
  }
}
