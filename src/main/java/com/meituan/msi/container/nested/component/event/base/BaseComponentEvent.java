/*
 * Base payload for component events; the constructor copies one target into both target and
 * viewId, so the two match at creation.
 */
package com.meituan.msi.container.nested.component.event.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BaseComponentEvent {
    /**
     * 渲染场景的id
     */
    public String target;

    /**
     * 渲染场景的id，与target相同
     */
    public String viewId;

    public BaseComponentEvent(String target) {
        this.target = target;
        this.viewId = target;
    }
}
