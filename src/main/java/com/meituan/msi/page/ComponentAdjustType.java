/*
 * Names the points at which an embedded component's position may be adjusted.
 */
package com.meituan.msi.page;

public enum ComponentAdjustType {
    onLayout,//测量布局发生
    onSizeChanged,//尺寸布局发生
    tryAdjustPosition,
    onTouchEvent
}
