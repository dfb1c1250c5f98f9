// Stand-in for the passport SDK's page data of a risk-checked request: the server's values by name, or its error.
package com.meituan.passport.pojo;

import com.meituan.passport.exception.ApiException;

import java.util.HashMap;
import java.util.Map;

public class YodaResult {
    public Map<String, Object> data;
    public ApiException error;

    public YodaResult() {
    }

    /** The result a risk verification handed back: its request code, with this device's uuid. */
    public YodaResult(String requestCode, String uuid) {
        data = new HashMap<>();
        data.put("requestCode", requestCode);
        data.put("uuid", uuid);
    }

    public Object getValue(String key) {
        return data == null ? null : data.get(key);
    }
}
