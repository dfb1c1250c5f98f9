/*
 * Lets a child view turn nested scrolling on or off.
 */
package com.meituan.msi.container.nested.api;

public interface MSINestedScrollableChild {

    void setEnableNestedScroll(boolean enable);
}
