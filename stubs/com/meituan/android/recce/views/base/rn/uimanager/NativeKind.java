// Stands in for Recce's kind of native view a shadow node maps to.
package com.meituan.android.recce.views.base.rn.uimanager;

public enum NativeKind {
    PARENT,
    LEAF,
    NONE
}
