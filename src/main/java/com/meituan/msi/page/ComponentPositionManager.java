/*
 * Callback through which a caller moves a component to new x, y coordinates.
 */
package com.meituan.msi.page;

/**
 * 同层组件位置定位
 */
public interface ComponentPositionManager {
    void updatePosition(int x, int y);
}
