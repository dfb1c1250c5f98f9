// Stand-in for the passport SDK's request parameters base that adds the device's risk-control info (none here).
package com.meituan.passport.pojo.request;

import java.util.Map;

public class DeviceInfoManagerParams extends BaseParams {
    @Override
    public void fillParams(Map<String, Object> paramMap) {
        super.fillParams(paramMap);
    }

    public final void putParam(Map<String, Object> paramMap, String key, Object value) {
        putIfNotNull(paramMap, key, value);
    }
}
