/*
 * Base for the events RecommendView dispatches: each subclass supplies a fixed name and a payload.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion.event;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public abstract class BaseRecommendEvent {

    /**
     * 获取事件名称
     */
    public abstract String getEventName();

    /**
     * 获取事件内容
     */
    public abstract Object getEventData();
}
