/*
 * Event payload that reports a failure from a nested component, with a numeric code and a message
 * added to the target id.
 */
package com.meituan.msi.container.nested.component.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.container.nested.component.event.base.BaseComponentEvent;

@MsiSupport
public class ErrorEvent extends BaseComponentEvent {
    public int code;
    public String msg;

    public ErrorEvent(String target, int code, String msg) {
        super(target);
        this.code = code;
        this.msg = msg;
    }
}
