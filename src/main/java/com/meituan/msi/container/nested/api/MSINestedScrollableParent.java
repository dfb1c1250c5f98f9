/*
 * Lets a parent view toggle nested scrolling and set its scroll offset.
 */
package com.meituan.msi.container.nested.api;

public interface MSINestedScrollableParent {

    void setEnableNestedScroll(boolean enable);

    void setOffset(int offset);
}
