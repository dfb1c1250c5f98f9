/*
 * Loads the privacy config list into Net3Config from the cached remote value right away, then
 * registers for changes.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

final class PrivacyConfigLoader implements Runnable {
  @Override
  public final void run() {
    Net3Config.loadConfig(Horn.accessCache("privacy_config_list"));
    Horn.register("privacy_config_list", new HornCallback() {
      @Override
      public final void onChanged(boolean isExist, String configStrn) {
        // Updates that report no value or empty content are ignored, so the last loaded config
        // stays in effect.
        if (!isExist || TextUtils.isEmpty(configStrn)) return;
        Net3Config.loadConfig(configStrn);
      }
    });
  }
}
