// Stand-in for the map SDK's outline module network callback.
package com.sankuai.meituan.mapsdk.outlinecore.net;

import java.util.Map;

public interface HttpResponse<T> {
    void onResponse(int code, Map<String, Object> headers, T data);

    void onFailure(Exception e);
}
