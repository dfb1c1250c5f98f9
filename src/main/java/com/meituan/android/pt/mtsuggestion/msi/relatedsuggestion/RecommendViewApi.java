/*
 * Registers three mini-program callback names as MSI view events; each name matches the event name
 * returned by RecommendCustomShowEvent, RecommendItemClickEvent or RecommendHeightChangeEvent,
 * which RecommendView dispatches.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.MsiContext;

public class RecommendViewApi implements IMsiApi {

    @MsiApiMethod(name = "Recommend.onInnerCustomShow", eventType = EventType.VIEW_EVENT, isCallback = true)
    public void onInnerCustomShow(MsiContext msiContext) {

    }

    @MsiApiMethod(name = "Recommend.onSuggestionMBCItemClicking", eventType = EventType.VIEW_EVENT, isCallback = true)
    public void onSuggestionMBCItemClicking(MsiContext msiContext) {

    }

    @MsiApiMethod(name = "Recommend.onChangeHeight", eventType = EventType.VIEW_EVENT, isCallback = true)
    public void onChangeHeight(MsiContext msiContext) {

    }
}
