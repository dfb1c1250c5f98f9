package com.meituan.android.recce.so;

import com.google.gson.reflect.TypeToken;

/**
 * Keeps the generic type so Gson can build a RecceSoHornConfig from the config payload.
 */
class RecceSoHornManager$1 extends TypeToken<RecceSoHornConfig> {
  public RecceSoHornManager$1() {
  }
}
