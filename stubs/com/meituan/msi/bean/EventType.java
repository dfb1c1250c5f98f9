// Stand-in for MSI's event kinds.
package com.meituan.msi.bean;

public enum EventType {
    COMMON_EVENT, VIEW_EVENT, VIEW, CLICK, SCROLL, BEGIN_DRAG, END_DRAG, MOMENTUM_BEGIN, MOMENTUM_END, BLUR_READY
}
