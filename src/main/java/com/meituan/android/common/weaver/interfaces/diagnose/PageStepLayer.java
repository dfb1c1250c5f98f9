/*
 * Layers a page step can belong to; Weaver.getPageStep requests CONTAINER.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

public enum PageStepLayer {
    BIZ,
    CONTAINER,
    FFP,;
}
