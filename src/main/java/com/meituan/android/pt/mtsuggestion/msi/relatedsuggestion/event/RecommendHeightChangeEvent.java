/*
 * Height-change event whose payload is a single height entry in density-independent units.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class RecommendHeightChangeEvent extends BaseRecommendEvent {
    private static final String EVENT_NAME = "Recommend.onChangeHeight";
    private float height;

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public Object getEventData() {
        Map<String, Object> map = new HashMap<>();
        map.put("height", height);
        return map;
    }

    public void setHeight(int height) {
        // Divides pixels by screen density as a float, e.g. 300 px at density 3.0 gives 100.0; the
        // density comes from React Native's DisplayMetricsHolder.
        this.height = height / DisplayMetricsHolder.getWindowDisplayMetrics().density;
    }
}
