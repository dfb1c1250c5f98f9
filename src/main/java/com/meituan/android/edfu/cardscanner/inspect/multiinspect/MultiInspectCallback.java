/*
 * Receives the non-null MultiInspectResult of an inspection.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import androidx.annotation.NonNull;

/**
 *@info: 检测回调
 */
public interface MultiInspectCallback {
  void onInspect(@NonNull MultiInspectResult result);
}
