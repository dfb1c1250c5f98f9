/*
 * Static helpers shared by the search classes. convertErrorCode maps backend codes to SDK codes:
 * for example, 200 becomes 1000, 404 becomes 1404, and 100 or 1500 stay unchanged. Each search
 * constructor calls initEnv before setting its endpoint.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.sankuai.meituan.mapsdk.search.core.MapSearch;
import com.sankuai.meituan.mapsdk.search.core.MapSearchEnv;

class GlobalConfig {

  public GlobalConfig() {}

  /**
   * 将 200 转化为 1000，将 108~999 转化为 1108~1999，其余保持不变。
   *
   * @param code 后端错误码
   * @return SDK 需要的错误码
   */
  public static int convertErrorCode(int code) {
    if (code == 200) {
      return 1000;
    } else if (code >= 108 && code <= 999) {
      return code + 1000;
    }
    return code;
  }

  public static void initEnv() {
    MapSearch.getMapSearchEnv();
    MapSearchEnv stageEnv = MapSearchEnv.STAGE;
  }
}
