package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.horn.HornCallback;

/**
 * Re-applies a changed config only when Horn reports the key enabled.
 */
final class WeaverProxy$3 implements HornCallback {
  @Override
  public final void onChanged(boolean enable, String result) {
    if (enable) {
      WeaverProxy.updateConfig(result, null);
    }
  }
}
