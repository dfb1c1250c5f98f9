/*
 * Show event whose payload is the result map set just before dispatch.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event;

import com.meituan.msi.annotations.MsiSupport;

import java.util.Map;

@MsiSupport
public class RecommendCustomShowEvent extends BaseRecommendEvent {

    private static final String EVENT_NAME = "Recommend.onInnerCustomShow";
    private Map<String, Object> resultMap;

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public Object getEventData() {
        // Returns the stored map itself rather than a copy; null when the load failed or nothing
        // was set.
        return resultMap;
    }

    public void setResultMap(Map<String, Object> resultMap) {
        this.resultMap = resultMap;
    }
}
