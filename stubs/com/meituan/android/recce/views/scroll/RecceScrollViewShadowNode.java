// Stands in for Recce's shadow node of RecceScrollViews: a plain layout node.
package com.meituan.android.recce.views.scroll;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

public class RecceScrollViewShadowNode extends RecceShadowNodeImpl {
}
