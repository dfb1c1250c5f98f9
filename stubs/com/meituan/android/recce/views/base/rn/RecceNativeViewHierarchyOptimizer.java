// Stands in for Recce's optimizer that flattens layout-only shadow nodes out of the native view tree; the engine that drives it is not part of this build.
package com.meituan.android.recce.views.base.rn;

public class RecceNativeViewHierarchyOptimizer {
}
