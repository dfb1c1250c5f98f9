/*
 * Item-click event with a fixed name and an empty payload.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class RecommendItemClickEvent extends BaseRecommendEvent {
    private static final String EVENT_NAME = "Recommend.onSuggestionMBCItemClicking";

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public Object getEventData() {
        // Builds a new empty map on each call, so the event carries no item details.
        Map<String, Object> map = new HashMap<>();
        return map;
    }
}
