// Stands in for Recce's optimizer that flattens layout-only shadow nodes out of the native view tree; the engine that drives it is not part of this build.
package com.meituan.android.recce.views.base.rn;

public class RecceNativeViewHierarchyOptimizer {
    public final java.util.List<com.meituan.android.recce.views.base.rn.shadow.RecceShadowNode> layoutUpdates =
            new java.util.ArrayList<>();

    /** Records a node whose frame changed, for the layout pass that applies it. */
    public void handleUpdateLayout(com.meituan.android.recce.views.base.rn.shadow.RecceShadowNode node) {
        layoutUpdates.add(node);
    }
}
