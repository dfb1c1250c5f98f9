// Stands in for the IM SDK's event listener; returning true consumes the event.
package com.sankuai.xm.base.callback;

public interface OnEventListener<T> {
    boolean onEvent(T event);
}
