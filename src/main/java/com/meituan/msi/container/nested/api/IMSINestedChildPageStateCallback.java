/*
 * Receives a child page's load failure, with its code and message, its load success and its size
 * changes.
 */
package com.meituan.msi.container.nested.api;

import androidx.annotation.NonNull;

public interface IMSINestedChildPageStateCallback {
  void onLoadFailure(int code, @NonNull String msg);

  void onLoadSuccess();

  void onSizeChange(int width, int height);
}
