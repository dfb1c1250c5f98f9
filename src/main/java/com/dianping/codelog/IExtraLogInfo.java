/*
 * Supplies an app id, a union id, and all other data as one JSON object.
 */
package com.dianping.codelog;

import org.json.JSONObject;

public interface IExtraLogInfo {
    String getAppId();
    String getUnionId();
    // 除了上面的基本信息都需要从这里获取
    JSONObject getOptionalData();
}
