/*
 * Event payload for when a nested component has loaded. It carries a result code and message, plus
 * three long time values: a timestamp, an attach time and an insert time, all set once by the
 * constructor.
 */
package com.meituan.msi.container.nested.component.event;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.container.nested.component.event.base.BaseComponentEvent;

@MsiSupport
public class OnLoadEvent extends BaseComponentEvent {
    public int code;
    public String msg;
    public long timestamp;
    public long attachTime;
    public long insertTime;

    public OnLoadEvent(String target, int code, String msg, long timestamp, long attachTime, long insertTime) {
        super(target);
        this.code = code;
        this.msg = msg;
        this.timestamp = timestamp;
        this.attachTime = attachTime;
        this.insertTime = insertTime;
    }
}
