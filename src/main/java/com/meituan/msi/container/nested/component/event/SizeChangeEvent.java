/*
 * Event payload that reports a nested component's new width and height, alongside the target id it
 * inherits from the base event.
 */
package com.meituan.msi.container.nested.component.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.container.nested.component.event.base.BaseComponentEvent;

@MsiSupport
public class SizeChangeEvent extends BaseComponentEvent {

    public int width;
    public int height;

    public SizeChangeEvent(String target, int width, int height) {
        super(target);
        this.width = width;
        this.height = height;
    }
}
