/*
 * Holds an optional BlankPageDetector, which stays null until one is assigned.
 */
package com.meituan.android.common.weaver.impl.blank;

import androidx.annotation.Nullable;

class BlankScope {
  @Nullable
  public BlankPageDetector pageDetector;

  public BlankScope() {}
}
