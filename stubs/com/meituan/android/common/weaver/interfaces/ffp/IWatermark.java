// Stands in for the page-speed monitor SDK's mark of events that carry a device-load watermark.
package com.meituan.android.common.weaver.interfaces.ffp;

import org.json.JSONObject;

public interface IWatermark {
    void setWatermark(JSONObject watermark);

    JSONObject getWatermark();
}
