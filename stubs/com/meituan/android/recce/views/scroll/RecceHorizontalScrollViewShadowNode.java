// Stands in for Recce's shadow node of RecceHorizontalScrollViews: a plain layout node.
package com.meituan.android.recce.views.scroll;

import com.meituan.android.recce.views.base.rn.shadow.RecceShadowNodeImpl;

public class RecceHorizontalScrollViewShadowNode extends RecceShadowNodeImpl {
}
